package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The configure screen: the general settings above, the entries for profiles and path finder
 * below.
 */
public class ConfigureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// fixed ids, so the fragments find their frames again when the activity is recreated
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout generalFrame = new FrameLayout(this);
		generalFrame.setId(1);
		FrameLayout settingsFrame = new FrameLayout(this);
		settingsFrame.setId(2);
		layout.addView(generalFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(settingsFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
				.add(generalFrame.getId(), new GeneralSettingsFragment())
				.add(settingsFrame.getId(), new SettingsFragment())
				.commit();
		}
	}
}

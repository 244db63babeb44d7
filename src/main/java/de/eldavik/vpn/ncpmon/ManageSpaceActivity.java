package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.widget.CheckBox;

/**
 * SKELETON - being written (issue 3).
 */
public class ManageSpaceActivity extends Activity {
	public CheckBox cacertsBox;
	public CheckBox certsBox;
	public CheckBox logsBox;
	public CheckBox configBox;
	public CheckBox debugBox;
}

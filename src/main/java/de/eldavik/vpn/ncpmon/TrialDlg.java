package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import java.util.Random;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.ViewIds;

/**
 * The trial reminder: three buttons, all disabled while a countdown runs; afterwards one of them,
 * picked at random, closes the dialog and the others open the store page. Back does not close it.
 */
public class TrialDlg extends Activity {
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	public int closeButtonNumber;
	public int secondsLeft;
	public Handler countdownHandler;
	private Runnable countdownRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.trialdialog);
		setFinishOnTouchOutside(false);
		firstButton = (Button)findViewById(ViewIds.trial_dlg_close_1);
		secondButton = (Button)findViewById(ViewIds.trial_dlg_close_2);
		thirdButton = (Button)findViewById(ViewIds.trial_dlg_close_3);
		firstButton.setOnClickListener(new TrialOneClickListener(this));
		secondButton.setOnClickListener(new TrialTwoClickListener(this));
		thirdButton.setOnClickListener(new TrialThreeClickListener(this));
		firstButton.setEnabled(false);
		secondButton.setEnabled(false);
		thirdButton.setEnabled(false);

		closeButtonNumber = new Random().nextInt(3) + 1;
		secondsLeft = 11;
		countdownHandler = new Handler();
		countdownRunnable = new TrialCountdownRunnable(this);
		countdownHandler.post(countdownRunnable);
	}

	@Override
	protected void onDestroy() {
		countdownHandler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// the trial dialog closes only through its close button
	}

	public void openGooglePlay() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			Log.e("NcpMon TrialDlg", "No store app found");
		}
	}
}

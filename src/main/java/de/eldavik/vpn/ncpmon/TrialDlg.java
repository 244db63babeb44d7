package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.os.Handler;
import android.widget.Button;

/**
 * SKELETON - being written (issue 3).
 */
public class TrialDlg extends Activity {
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	public int closeButtonNumber;
	public int secondsLeft;
	public Handler countdownHandler;

	public void openGooglePlay() { }
}

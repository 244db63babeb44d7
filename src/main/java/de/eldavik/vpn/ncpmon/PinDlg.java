package de.eldavik.vpn.ncpmon;

import android.app.Activity;

/**
 * SKELETON - being written (issue 3).
 */
public class PinDlg extends Activity {
	public boolean closeMonOnCancel;

	public void sendPinResult(int mode, String pin) { }
	public void submitPin() { }
	public void clearPin() { }
}

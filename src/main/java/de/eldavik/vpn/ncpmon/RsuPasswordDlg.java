package de.eldavik.vpn.ncpmon;

import android.app.Activity;

/**
 * SKELETON - being written (issue 3).
 */
public class RsuPasswordDlg extends Activity {
	public void submit() { }
}

package de.eldavik.vpn.ncpmon;

import android.app.Activity;

import de.eldavik.vpn.ncpmonlibXAuthData;

/**
 * SKELETON - being written (issue 3).
 */
public class XauthDlg extends Activity {
	public ncpmonlibXAuthData xauthRequest;
	public boolean closeMonitor;

	public void sendResponse(ncpmonlibXAuthData data) { }
	public void confirm() { }
}

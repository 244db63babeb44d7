package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.os.Handler;
import android.widget.ScrollView;

import de.eldavik.vpn.VpnMonService;

/**
 * SKELETON - being written (issue 3).
 */
public class TraceScreen extends Activity {
	public VpnMonService service;
	public boolean serviceBound;
	public Handler refreshHandler;
	public ScrollView scrollView;
	public int driverDebugLevel;
	public int pppDebugLevel;
	public int capiDebugLevel;

	public static void appendTrace(TraceScreen screen, String text) { }
	public void refreshTrace() { }
	public void startTrace() { }
	public void stopTrace() { }
	public void updateTrace() { }
}

package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.os.Handler;
import android.widget.ScrollView;

/**
 * SKELETON - being written (issue 3).
 */
public class MonLogScreen extends Activity {
	public Handler handler;
	public Runnable refreshRunnable;
	public ScrollView logScrollView;

	public void refreshLog() { }
}

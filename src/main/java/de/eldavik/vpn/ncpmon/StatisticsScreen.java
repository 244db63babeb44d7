package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.os.Handler;

/**
 * SKELETON - being written (issue 3).
 */
public class StatisticsScreen extends Activity {
	public Handler refreshHandler;

	public void refreshStatistics() { }
}

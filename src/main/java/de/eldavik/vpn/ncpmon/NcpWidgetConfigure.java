package de.eldavik.vpn.ncpmon;

import android.content.Context;
import android.preference.PreferenceActivity;

/**
 * SKELETON - being written (issue 6).
 */
public class NcpWidgetConfigure extends PreferenceActivity {
	public int appWidgetId;

	public static void saveWidgetSettings(Context context, int appWidgetId, String profile) { }
}

/*
 * Draws home-screen widgets that show a profile name and connection icon and start the monitoring
 * service when tapped. A state broadcast stores the latest state in a static field and redraws
 * every widget of this provider. A tap broadcast, built per widget in updateWidget, carries that
 * widget's stored profile name back to onReceive, which starts the service with it. Each widget's
 * profile comes from shared preferences under a key built from its ID.
 */
package de.eldavik.vpn;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class NcpWidgetProvider extends AppWidgetProvider
{
	/**
	 * Last state from a CONNSTATE broadcast, shared by all widgets in this process; until one
	 * arrives it stays -1, which draws the disconnected icon.
	 */
	private static int connectionState = -1;

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Perform this loop procedure for each App Widget that belongs to this provider
		for (final int appWidgetId : appWidgetIds) {
			final String profileName = getWidgetProfile(context, appWidgetId);
			// Passing an empty active profile means only widgets with no stored profile, whose
			// name is also empty, use connectionState. For example, a widget storing profile
			// office shows the disconnected icon until a state broadcast arrives.
			updateWidget(context, appWidgetManager, appWidgetId, profileName, "");
		}
	}
	
	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
		// Adding the first widget starts the service without a profile name.
		startVpnFromWidget(context, null);
	}

	@Override
	public void onDisabled(final Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals("de.eldavik.vpn.monservice.intent.action.CONNSTATE")) {
			// A missing state extra counts as 0 and a missing profile as empty, so updateWidget
			// can compare strings without null checks.
			final int status = intent.getIntExtra("CONNSTATE_VALUE", 0);
			final String actProfile = intent.getStringExtra("CONNSTATE_ACT_PROFILE");
			final String activeProfile = (actProfile != null) ? actProfile : "";
			connectionState = status;
			final ComponentName thisWidget = new ComponentName(context.getApplicationContext(), NcpWidgetProvider.class.getName());
			final AppWidgetManager appWim = AppWidgetManager.getInstance(context.getApplicationContext());
			final int[] allWidgetIds = appWim.getAppWidgetIds(thisWidget);
			for (final int widgetId : allWidgetIds) {
				final String profileName = getWidgetProfile(context, widgetId);
				updateWidget(context, AppWidgetManager.getInstance(context.getApplicationContext()), widgetId, profileName, activeProfile);
			}
		} else if (intent.getAction().equals("de.eldavik.vpn.monservice.custom.intent.action.WIDGETONCLICK")) {
			final String profilename = intent.getStringExtra("PROFILE_NAME");
			// Taps built by updateWidget always carry the extra, possibly empty; a null name
			// leaves PROFILE_NAME off the start intent.
			if (profilename != null) {
				startVpnFromWidget(context, profilename);
			} else {
				startVpnFromWidget(context, null);
			}
		}
	}

	static public void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final String profileName, final String activeProfile) {

		// Create the broadcast intent sent when the widget is clicked
		final Intent intent = new Intent();
		intent.setAction("de.eldavik.vpn.monservice.custom.intent.action.WIDGETONCLICK");
		intent.putExtra("PROFILE_NAME", profileName);
		intent.setPackage(context.getPackageName());

		// The widget ID as request code keeps one PendingIntent per widget, since extras alone do
		// not make intents distinct. FLAG_UPDATE_CURRENT refreshes the profile extra on an
		// existing one.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the layout for the App Widget and attach an on-click listener
		// to the button
		final RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widgetlayout);

		// When user clicks on widget, run `startVpnFromWidget` method
		views.setOnClickPendingIntent(ViewIds.imgBtn, pendingIntent);
		views.setTextViewText(ViewIds.txtProfileName, profileName);
		// profileName must be non-null here. Only the widget whose profile is the active one gets
		// the state icon: 0 disconnected, 1 pending, 2 connected, 3 expired, 4 logical, anything
		// else disconnected.
		if (profileName.equals(activeProfile)) {
			if (connectionState == 0) {
				views.setImageViewResource(ViewIds.imgBtn, DrawableResources.icon_disconnected);
			} else if (connectionState == 1) {
				views.setImageViewResource(ViewIds.imgBtn, DrawableResources.icon_pending);
			} else if (connectionState == 2) {
				views.setImageViewResource(ViewIds.imgBtn, DrawableResources.icon_connected);
			} else if (connectionState == 3) {
				views.setImageViewResource(ViewIds.imgBtn, DrawableResources.icon_expired);
			} else if (connectionState == 4) {
				views.setImageViewResource(ViewIds.imgBtn, DrawableResources.icon_logical);
			} else {
				views.setImageViewResource(ViewIds.imgBtn, DrawableResources.icon_disconnected);
			}
		} else {
			views.setImageViewResource(ViewIds.imgBtn, DrawableResources.icon_disconnected);
		}

		// Tell the AppWidgetManager to perform an update on the current app
		// widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	static String getWidgetProfile(final Context context, final int appWidgetId) {
		final SharedPreferences prefs = context.getSharedPreferences("de.eldavik.vpn.settings.widget", Context.MODE_PRIVATE);
		// For widget ID 7 the key is widget_7; a missing entry yields an empty string, never null.
		final String result = prefs.getString("widget_" + appWidgetId, null);
		if (result == null) {
			return "";
		}

		return result;
		
	}

	/*
	 * Starting VpnMonService
	 */
	private boolean startVpnFromWidget(final Context context, final String profileName) {
		final Intent intent = new Intent("de.eldavik.vpn.monclient");
		intent.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.STARTFROMWIDGET", true);
		intent.setPackage(context.getPackageName());
		if (profileName != null) {
			intent.putExtra("PROFILE_NAME", profileName);
		}
		// startService returns null when no matching service is found, so the result tells whether
		// the start request reached a service.
		final ComponentName name = context.startService(intent);
		return name != null;
	}
}

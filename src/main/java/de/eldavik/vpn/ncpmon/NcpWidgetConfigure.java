package de.eldavik.vpn.ncpmon;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;

import de.eldavik.vpn.StringIds;

import java.util.List;

/**
 * Configure screen the launcher opens when a widget is placed: lists the profiles of the monitor
 * service, and a click on one (WidgetSaveClickListener) ties it to the widget.
 */
public class NcpWidgetConfigure extends ServiceBoundPreferenceActivity
{
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Leaving without a choice makes the launcher drop the new widget.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!bindToService()) {
            Log.v("NcpWidgetConfigure", "----------> Bind Service failed");
        }
    }

    @Override
    protected void onPause()
    {
        if ((this.service != null) || (this.bound)) {
            unbindFromService();
        }
        super.onPause();
    }

    @Override
    protected void onNcpMonServiceConnected()
    {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(StringIds.widgetConfChooseProfile);
        screen.addPreference(category);

        // null while the monitor is not ready: the list stays empty
        List profileList = this.service.getProfileList();
        if (profileList != null) {
            for (Object name : profileList) {
                Preference pref = new Preference(this);
                pref.setTitle((String)name);
                pref.setOnPreferenceClickListener(new WidgetSaveClickListener(this));
                category.addPreference(pref);
            }
        }
        setPreferenceScreen(screen);
    }

    public static void saveWidgetSettings(Context context, int appWidgetId, String profile)
    {
        // NcpWidgetProvider.getWidgetProfile reads it back
        context.getSharedPreferences("de.eldavik.vpn.settings.widget", Context.MODE_PRIVATE).edit()
                .putString("widget_" + appWidgetId, profile).commit();
    }
}

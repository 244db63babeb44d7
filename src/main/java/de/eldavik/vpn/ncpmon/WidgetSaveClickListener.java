package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.Preference;

import de.eldavik.vpn.NcpWidgetProvider;

/**
 * Handles a click on an IAP preference in the widget configure screen.
 */
class WidgetSaveClickListener implements Preference.OnPreferenceClickListener
{

    final NcpWidgetConfigure configure;

    WidgetSaveClickListener(NcpWidgetConfigure configure)
    {
        this.configure = configure;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // The title text itself is saved as the IAP and passed to updateWidget.
        String profile = preference.getTitle().toString();
        // selected IAP must be saved for this widget
        NcpWidgetConfigure.saveWidgetSettings(configure, configure.appWidgetId, profile );
        // update the created widget
        AppWidgetManager manager = AppWidgetManager.getInstance(configure);
        NcpWidgetProvider.updateWidget(configure, manager, configure.appWidgetId, profile, "");

        // widget created, send result intent and finish the widget configure activity
        Intent result = new Intent();
        // The launcher expects EXTRA_APPWIDGET_ID together with RESULT_OK to keep the new widget.
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.appWidgetId);
        configure.setResult(Activity.RESULT_OK, result);
        configure.finish();
        // true marks the click as handled.
        return true;
    }

}

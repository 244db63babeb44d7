package de.eldavik.vpn.ncpmon;

import android.widget.ScrollView;

/**
 * Small runnable that scrolls the log view to its end
 */
class LogScrollToEndRunnable implements Runnable
{

    final MonLogScreen screen;

    LogScrollToEndRunnable(MonLogScreen scr)
    {
        this.screen = scr;
    }

    @Override
    public void run()
    {
        // FOCUS_DOWN makes fullScroll jump to the bottom of the scroll view.
        screen.logScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

}

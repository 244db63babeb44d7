package de.eldavik.vpn.ncpmon;

import java.util.TimerTask;

/**
 * Log screen update task
 */
class LogPollTimerTask extends TimerTask
{

    final MonLogScreen screen;

    LogPollTimerTask(MonLogScreen scr)
    {
        this.screen = scr;
    }

    // Schedule the update mechanism to the UI thread
    @Override
    public void run()
    {
        // TimerTask runs on the Timer's background thread, where views must not be touched.
        this.screen.handler.post(screen.refreshRunnable);
    }

}

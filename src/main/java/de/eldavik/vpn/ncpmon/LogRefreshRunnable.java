package de.eldavik.vpn.ncpmon;

/**
 * Small runnable to hand over the refresh logic from within the timer task to the UI main thread
 */
class LogRefreshRunnable implements Runnable
{

    final MonLogScreen screen;

    LogRefreshRunnable(MonLogScreen scr)
    {
        this.screen = scr;
    }

    @Override
    public void run()
    {
        // Runs on the handler's thread, because LogPollTimerTask posts this runnable there.
        screen.refreshLog();
    }

}

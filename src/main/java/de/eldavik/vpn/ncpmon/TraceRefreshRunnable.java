/*
 * Refreshes the trace screen once a second by reposting itself on the screen's handler until it is
 * removed from it.
 */
package de.eldavik.vpn.ncpmon;

class TraceRefreshRunnable implements Runnable
{
	TraceRefreshRunnable(final TraceScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		this.screen.refreshTrace();
		screen.refreshHandler.postDelayed(this, 1000);
	}

	final TraceScreen screen;
}

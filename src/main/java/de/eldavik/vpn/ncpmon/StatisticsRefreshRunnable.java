/*
 * Refreshes the statistics screen once a second by reposting itself on the screen's handler after
 * each refresh.
 */
package de.eldavik.vpn.ncpmon;

class StatisticsRefreshRunnable implements Runnable
{
	StatisticsRefreshRunnable(final StatisticsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		this.screen.refreshStatistics();
		// Reposting makes this a loop that ends only when the runnable is removed from the
		// handler.
		screen.refreshHandler.postDelayed(this, 1000);
	}

	final StatisticsScreen screen;
}

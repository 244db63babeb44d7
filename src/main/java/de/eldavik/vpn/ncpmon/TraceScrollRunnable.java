/*
 * Scrolls the trace screen's scroll view to the bottom so that the newest trace lines come into
 * view.
 */
package de.eldavik.vpn.ncpmon;

import android.widget.ScrollView;

class TraceScrollRunnable implements Runnable
{
	TraceScrollRunnable(final TraceScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		this.screen.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	final TraceScreen screen;
}

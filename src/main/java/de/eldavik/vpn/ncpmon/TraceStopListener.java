/*
 * Stops tracing on the trace screen when the view this listener is attached to is clicked.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class TraceStopListener implements View.OnClickListener
{
	TraceStopListener(final TraceScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View v)
	{
		this.screen.stopTrace();
	}

	final TraceScreen screen;
}

package de.eldavik.vpn.ncpmon;

import android.view.View;

class TraceUpdateListener implements View.OnClickListener
{
	TraceUpdateListener(final TraceScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View v)
	{
		// The Clear button asks the screen to clear the trace output.
		this.screen.clearTrace();
	}

	final TraceScreen screen;
}

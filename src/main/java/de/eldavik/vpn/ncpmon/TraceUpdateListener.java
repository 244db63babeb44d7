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
		// The Update button asks the screen to update the trace output.
		this.screen.updateTrace();
	}

	final TraceScreen screen;
}

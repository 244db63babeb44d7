/*
 * Pushes the three debug levels held by the trace screen to the bound service when a dialog button
 * is clicked, writing the new values into the trace first.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class DebugLevelsApplyListener implements DialogInterface.OnClickListener
{
	DebugLevelsApplyListener(final TraceScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Without a bound service nothing is sent, so the levels stay only in the screen's fields.
		if((this.screen.service != null) && (this.screen.serviceBound == true))
		{
			TraceScreen.appendTrace(this.screen, new String("setting debug levels to: " +
				String.valueOf(this.screen.driverDebugLevel) + ", " +
				String.valueOf(this.screen.pppDebugLevel) + ", " +
				String.valueOf(this.screen.capiDebugLevel) + "\n"));
			// The argument order is driver, PPP, CAPI, the same order as in the trace line above.
			this.screen.service.setDebugLevels(this.screen.driverDebugLevel, this.screen.pppDebugLevel, this.screen.capiDebugLevel);
		}
	}

	final TraceScreen screen;
}

/*
 * Applies the unlock parameters on the unlock screen when the view this listener is attached to is
 * clicked.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class UnlockBackClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		this.screen.applyParams();
	}

	UnlockBackClickListener(final UnlockParamsScreen screen)
	{
		this.screen = screen;
	}

	final UnlockParamsScreen screen;
}

/*
 * Closes the unlock screen with its cancelResultCode and an intent that carries no extras.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Intent;
import android.view.View;

class UnlockResultClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		Intent un = new Intent();
		// The result is set before finish so that the calling activity receives it.
		this.screen.setResult(UnlockParamsScreen.cancelResultCode, un);
		this.screen.finish();
	}

	UnlockResultClickListener(final UnlockParamsScreen screen)
	{
		this.screen = screen;
	}

	final UnlockParamsScreen screen;
}

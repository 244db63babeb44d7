/*
 * Applies the unlock parameters when the keyboard's Done action fires in a field of the unlock
 * screen.
 */
package de.eldavik.vpn.ncpmon;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UnlockEditorActionListener implements TextView.OnEditorActionListener
{
	UnlockEditorActionListener(final UnlockParamsScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean ret = false;
		// Masking strips the option flags so that Done matches; other actions return false and
		// keep their default handling.
		switch(actionId & EditorInfo.IME_MASK_ACTION)
		{
			case EditorInfo.IME_ACTION_DONE:
			{
				// The "Done" button from the GUI was pressed
				ret = true;
				this.screen.applyParams();
				break;
			}
		}
		return ret;
	}

	final UnlockParamsScreen screen;
}

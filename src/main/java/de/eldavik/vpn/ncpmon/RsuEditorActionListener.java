/*
 * Treats the keyboard's Done action in an RSU password field as a submit of the dialog.
 */
package de.eldavik.vpn.ncpmon;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RsuEditorActionListener implements TextView.OnEditorActionListener
{
	RsuEditorActionListener(final RsuPasswordDlg dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean ret = false;
		// Masking keeps only the action bits, so Done is recognized even when option flags are
		// set.
		switch(actionId & EditorInfo.IME_MASK_ACTION)
		{
			case EditorInfo.IME_ACTION_DONE:
			{
				// The "Done" button from the GUI was pressed
				ret = true;
				dialog.submit();
				break;
			}
		}
		// Other actions return false, so the field handles them as usual.
		return ret;
	}

	final RsuPasswordDlg dialog;
}

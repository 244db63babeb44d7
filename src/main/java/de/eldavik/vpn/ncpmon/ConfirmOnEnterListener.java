/*
 * Confirms the xauth dialog when the keyboard's Done action fires.
 */
package de.eldavik.vpn.ncpmon;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ConfirmOnEnterListener implements TextView.OnEditorActionListener {
	final XauthDlg dialog;
	ConfirmOnEnterListener(XauthDlg dialog) {
		this.dialog = dialog;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;

		// Masking with IME_MASK_ACTION drops option flag bits, so Done still matches; other
		// actions return false and get the platform's default handling.
		switch (actionId & EditorInfo.IME_MASK_ACTION) {
		case EditorInfo.IME_ACTION_DONE:
			dialog.confirm();
			handled = true;
			break;
		default:
			break;
		}

		return handled;
	}
}

/*
 * Routes a click on its view to the xauth dialog's confirm step, the same step the keyboard's Done
 * action triggers.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final XauthDlg dialog;
	ConfirmClickListener(XauthDlg dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.confirm();
	}
}

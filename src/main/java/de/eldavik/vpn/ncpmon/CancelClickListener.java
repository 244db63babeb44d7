/*
 * Cancels the xauth dialog: it sends the request back with ret set to false, then closes the
 * dialog with RESULT_CANCELED.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final XauthDlg dialog;
	CancelClickListener(XauthDlg dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.xauthRequest.ret = false;
		dialog.sendResponse(dialog.xauthRequest);
		Intent resultIntent = new Intent();
		// The CLOSEMON extra, with value 1, is added only when closeMonitor is set.
		if (dialog.closeMonitor)
			resultIntent.putExtra("de.eldavik.vpn.monservice.custom.intent.option.CLOSEMON",
					1);
		dialog.setResult(Activity.RESULT_CANCELED, resultIntent);
		dialog.finish();
	}
}

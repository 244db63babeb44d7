package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final XauthDlg o;
	CancelClickListener(XauthDlg o) {
		this.o = o;
	}
	@Override
	public void onClick(View view) {
		// The request is marked declined and sent before finishing. The CLOSEMON extra is added
		// only when closeMonitor is set.
		o.xauthRequest.ret = false;
		o.sendResponse(o.xauthRequest);
		Intent resultIntent = new Intent();
		if (o.closeMonitor)
			resultIntent.putExtra("de.eldavik.vpn.monservice.custom.intent.option.CLOSEMON",
					1);
		o.setResult(Activity.RESULT_CANCELED, resultIntent);
		o.finish();
	}
}

/*
 * Cancels the RSU password dialog: it returns RESULT_CANCELED with empty UserId and AuthCode
 * extras and closes the activity.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RsuCancelClickListener implements View.OnClickListener
{
	public RsuCancelClickListener(final RsuPasswordDlg dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View whichButton)
	{
		Intent un = new Intent();
		un.putExtra("UserId", "");
		un.putExtra("AuthCode", "");
		// setResult must come before finish so that the caller receives the result.
		dialog.setResult(Activity.RESULT_CANCELED, un);
		dialog.finish();
	}

	final RsuPasswordDlg dialog;
}

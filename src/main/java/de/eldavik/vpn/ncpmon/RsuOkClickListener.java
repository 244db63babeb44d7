/*
 * Submits the RSU password dialog when its OK button is clicked, the same as pressing the Done
 * key.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class RsuOkClickListener implements View.OnClickListener
{
	public RsuOkClickListener(final RsuPasswordDlg dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View whichButton)
	{
		dialog.submit();
	}

	final RsuPasswordDlg dialog;
}

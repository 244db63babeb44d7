/*
 * Click listener for a CheckBox tied to the xauth dialog; the checked test changes no state.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
	final XauthDlg dialog;
	CheckBoxClickListener(XauthDlg dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		if (((CheckBox) view).isChecked()) {
		}
	}
}

package de.eldavik.vpn.ncpmon;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
	final XauthDlg o;
	CheckBoxClickListener(XauthDlg o) {
		this.o = o;
	}
	@Override
	public void onClick(View view) {
		if (((CheckBox) view).isChecked()) {
		}
	}
}

package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class BrowserOkListener implements
		DialogInterface.OnClickListener {

	final FileBrowserDialog o;

	BrowserOkListener(FileBrowserDialog o) {
		this.o = o;
	}
	
	/**
	 * The reported path is currentPath plus the text field as typed, not the list choice. Nothing
	 * is reported when callback is null.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (o.callback != null) {
			/* also  append the filename from the EditText Box */
			o.selectedName = o.nameEdit.getText() + "";
			o.callback.onPathSelected(o.currentPath + "/"+ o.selectedName);
		}
	}
}

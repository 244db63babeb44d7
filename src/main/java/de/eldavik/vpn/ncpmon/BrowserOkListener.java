/*
 * Handles the OK button of the file browser by handing the chosen path to the callback.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class BrowserOkListener implements
		DialogInterface.OnClickListener {

	final FileBrowserDialog browser;

	BrowserOkListener(FileBrowserDialog browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (browser.callback != null) {
			/* also  append the filename from the EditText Box */
			browser.selectedName = browser.nameEdit.getText() + "";
			browser.callback.onPathSelected(browser.currentPath + "/"+ browser.selectedName);
		}
	}
}

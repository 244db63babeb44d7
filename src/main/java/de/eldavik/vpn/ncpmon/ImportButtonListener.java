/*
 * When the import button is clicked, it calls MainScreenActivity.importConfig to open the file
 * browser; that button is shown only while there are no profiles.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class ImportButtonListener implements android.view.View.OnClickListener {
	final MainScreenActivity mainScreen;
	
	ImportButtonListener(MainScreenActivity mainScreen) {
		super();
		this.mainScreen = mainScreen;
	}

	@Override
	public void onClick(View view) {
	     mainScreen.importConfig();
	}
}

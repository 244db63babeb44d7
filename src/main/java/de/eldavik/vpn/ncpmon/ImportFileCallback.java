/*
 * Receives the path chosen in the import file browser and starts a ConfigImportThread for it; if
 * the thread cannot be started, the main screen is finished.
 */
package de.eldavik.vpn.ncpmon;

import android.util.Log;

class ImportFileCallback implements BrowserCallback {


	final MainScreenActivity mainScreen;
	
	ImportFileCallback(MainScreenActivity mainScreen) {
		super();
		this.mainScreen = mainScreen;
	}

	@Override
	public void onPathSelected(String path) {
		Log.i("NcpMon MainScreen", "Selected import file: "+path);
		try {
    		new ConfigImportThread(mainScreen, path).start();
		} catch (Exception e1) {
			Log.e("NcpMon MainScreen", "Start import thread exception");
			mainScreen.finish();
		}
	}
}

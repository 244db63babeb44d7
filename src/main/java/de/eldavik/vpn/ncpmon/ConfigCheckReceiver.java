/*
 * Handles the CONFIG_CHANGED broadcast sent after ConfigImportThread has unpacked an archive into
 * NcpUtils.tmpDir. If ncpphone.cnf arrived, it replaces the file at NcpUtils.cnfPath and calls
 * CheckAndReadCnfFile on the main screen's service. In every case it then empties the temporary
 * directory and has MainScreenActivity rebuild its profile list.
 */
package de.eldavik.vpn.ncpmon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

import de.eldavik.vpn.NcpUtils;

public class ConfigCheckReceiver extends BroadcastReceiver {
	final MainScreenActivity mainScreen;

	static final String CONFIG_CHANGED = "de.eldavik.vpn.mainscreenv2pn.custom.intent.action.CHECKCONF";

	public ConfigCheckReceiver(MainScreenActivity mainScreen) {
		super();

		this.mainScreen = mainScreen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Check if own intent
		if (intent != null && intent.getAction().equals(CONFIG_CHANGED)) {
			// Copy configuration
			if (NcpUtils.fileExists(NcpUtils.tmpDir + "/ncpphone.cnf")) {
				// Remove old configuration, only when the archive brings a new one
				NcpUtils.deleteFile(NcpUtils.cnfPath);
				NcpUtils.copyFile(NcpUtils.tmpDir + "/ncpphone.cnf", NcpUtils.cnfPath, false);
				Log.i("NcpMon MainScreen", "Importet configuration file");
				mainScreen.service.monLib.CheckAndReadCnfFile();
			}

			// Delete all temporary files
			File tmpDir = new File(NcpUtils.tmpDir);
			// File.delete fails on a non-empty directory, so the entries are removed before the
			// directory itself; list() gives null when the directory is missing, and only the top
			// level is cleared.
			String[] children = tmpDir.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					new File(tmpDir, children[i]).delete();
				}
			}
			tmpDir.delete();

			// Refresh list of profiles
			mainScreen.refreshProfiles();
		}
	}
}

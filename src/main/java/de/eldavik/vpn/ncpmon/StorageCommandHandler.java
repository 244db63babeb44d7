/*
 * Treats files in an NCP folder on external storage as commands, checked on each
 * handleStorageCommands call. It reads expert_mode into a flag kept between calls, handles
 * del_fulltrace, imports Import/ncp.db into the app database path, handles fulltrace, and, when
 * export_ncpdb is present, copies the database to Export. Command files are deleted once handled,
 * so each runs once. Toasts report results through the Context passed in, which is kept only for
 * the length of the call.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import de.eldavik.vpn.NcpUtils;

public class StorageCommandHandler {
	
	private Context context = null;
	private boolean expertMode = false;
	
	public boolean handleStorageCommands(Context c) {
		context = c;
		
		if (!NcpUtils.isExternalStorageReadable()) {
			Log.w("NCP Command file", "Removal Storage not available");
			return false;
		}
		String storageDirPath = Environment.getExternalStorageDirectory().getPath();
		String ncpDirPath = storageDirPath + "/NCP";
		String importDirPath = ncpDirPath + "/Import";
		String exportDirPath = ncpDirPath + "/Export";
		
		// The flag persists between calls, so the toast appears only when the file's presence
		// changes.
		updateExpertMode(ncpDirPath);

		// Disable runs before enable, so when del_fulltrace and fulltrace are both present the
		// trace file is removed and then copied in again, ending enabled.
		disableFulltrace(ncpDirPath);
		
		importDatabase(importDirPath);
		
		enableFulltrace(ncpDirPath);

		// Only the export needs write access; this early return comes after the import and trace
		// steps have run.
		if (!NcpUtils.isExternalStorageWritable()) {
			Log.w("NCP Command file", "Removal Storage not writeable");
			return false;
		}
		if (NcpUtils.fileExists(ncpDirPath + "/export_ncpdb")) {
			exportDatabase(exportDirPath);
			
			// The marker is deleted even when the copy fails, so a failed export is not retried.
			NcpUtils.deleteFile(ncpDirPath + "/export_ncpdb");
		}
		
		context = null;
		
		return true;
	}
	
	private boolean updateExpertMode(String dirPath) {
		if (NcpUtils.fileExists(dirPath + "/expert_mode")) {
			if (!expertMode)
				Toast.makeText(context, "expert mode enabled", Toast.LENGTH_LONG).show();
			expertMode = true;
		}
		else {
			if (expertMode)
				Toast.makeText(context, "expert mode disabled", Toast.LENGTH_LONG).show();
			expertMode = false;
		}
		return expertMode;
	}
	
	public boolean isExpertMode() {
		return expertMode;
	}
	
	private boolean importDatabase(String importDirPath) {
		if (!NcpUtils.fileExists(importDirPath + "/ncp.db"))
			return false;
		// The source is deleted only after a successful copy, so a failed import is retried next
		// call; true is returned whenever the file exists.
		if (NcpUtils.copyFile(importDirPath + "/ncp.db", NcpUtils.dbPath, false)) {
			NcpUtils.deleteFile(importDirPath + "/ncp.db");
			Toast.makeText(context, "ncp.db imported successfully, please restart VPN service", Toast.LENGTH_LONG).show();
		}
		return true;
	}

	private void exportDatabase(String exportDirPath) {
		if (NcpUtils.copyFile(NcpUtils.dbPath, exportDirPath + "/ncp.db", false))
			Toast.makeText(context, "ncp.db exported successfully", Toast.LENGTH_LONG).show();
	}
	
	private boolean enableFulltrace(String ncpDirPath) {
		String fulltraceCmdPath = ncpDirPath + "/fulltrace";
		if (NcpUtils.fileExists(fulltraceCmdPath)) {

			// As with the import, the command file stays in place if the copy fails, and true
			// means only that it was found.
			if (NcpUtils.copyFile(fulltraceCmdPath, NcpUtils.fullTracePath, false)) {
				NcpUtils.deleteFile(fulltraceCmdPath);
				Toast.makeText(context, "fulltrace enabled, please restart VPN service", Toast.LENGTH_LONG).show();
			}
			return true;
		}
		return false;
	}
	
	private void disableFulltrace(String ncpDirPath) {

		String delFulltraceCmdPath = ncpDirPath + "/del_fulltrace";
		if (NcpUtils.fileExists(delFulltraceCmdPath)) {
			// The trace file is deleted before the command file, and the toast shows whatever the
			// delete calls return.
			NcpUtils.deleteFile(NcpUtils.fullTracePath);
			NcpUtils.deleteFile(delFulltraceCmdPath);
			Toast.makeText(context, "fulltrace disabled, please restart VPN service", Toast.LENGTH_LONG).show();
		}
	}
}

package de.eldavik.vpn.rsu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SKELETON - being written (issue 5).
 */
public class RwsrsuService extends Service {
	public int importLlsFile(String file, String dataDir) { return -1; }
	public void cleanup() { }
	public void runDeferred() { }

	@Override
	public IBinder onBind(Intent intent) { return null; }
}

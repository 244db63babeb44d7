package de.eldavik.vpn.rsu;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import de.eldavik.vpn.NcpUtils;

/**
 * Licence-file (.llslic) service, bound with action de.eldavik.vpn.rsu.rwsrsu. A licence file is a
 * licence check: it is accepted only when it verifies against the vendor's key, and no such key
 * is made here, so every file that can be read is answered as invalid (-8).
 * importLlsFile answers 1 (imported) or -1..-11 (the readLlsFileErr* texts, see MonServiceReceiver).
 */
public class RwsrsuService extends Service {
	private final IBinder binder = new RsuBinder();
	private Logger logger = null;
	private FileHandler logFile = null;

	/** The binder hands out the service itself (same process). */
	public class RsuBinder extends Binder {
		public RwsrsuService getService() {
			return RwsrsuService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The log file is opened after onCreate has returned.
		new Handler().post(new ForwardingRunnable(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		cleanup();
		super.onDestroy();
	}

	/** Deferred start: makes the rsu data directory and opens the service log in it. */
	public void runDeferred() {
		if (logger != null)
			return;
		new File(NcpUtils.rsuDataDir).mkdirs();
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		try {
			logFile = new FileHandler(NcpUtils.rsuDataDir + "/rwsrsu.log", true);
			logFile.setFormatter(new TimestampLogFormatter());
			logger.addHandler(logFile);
		} catch (IOException e) {
			Log.e("Rwsrsu", "Open log failed (" + e + ")");
		}
	}

	/** Closes the service log; the next import opens it again. */
	public void cleanup() {
		if (logFile != null) {
			logger.removeHandler(logFile);
			logFile.close();
		}
		logFile = null;
		logger = null;
	}

	public int importLlsFile(String file, String dataDir) {
		int result;
		runDeferred();

		File lls = (file != null) ? new File(file) : null;
		if (lls == null || !lls.isFile()) {
			result = -2;
		} else if (!lls.canRead()) {
			result = -3;
		} else {
			result = checkLlsFile(lls);
		}
		logger.info("Import licence file \"" + file + "\" (data dir \"" + dataDir + "\"): " + result);
		return result;
	}

	/**
	 * Activation data from RsuPasswordDlg (BaseActivity, request 3). Activation is a licence check
	 * against the vendor's activation server, which is not here: always refused.
	 */
	public boolean setActivationData(String userId, String authCode) {
		runDeferred();
		logger.info("Activation for user \"" + userId + "\" refused");
		return false;
	}

	private int checkLlsFile(File lls) {
		byte[] buf = new byte[4096];
		int total = 0, n;
		FileInputStream in;

		try {
			in = new FileInputStream(lls);
		} catch (IOException e) {
			return -3;
		}
		try {
			while ((n = in.read(buf)) > 0)
				total += n;
		} catch (IOException e) {
			return -6;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		if (total == 0)
			return -4;
		// No key to verify the file against: it can't be valid.
		return -8;
	}
}

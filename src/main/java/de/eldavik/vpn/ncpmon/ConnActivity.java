/*
 * Base activity that starts and binds two services of its own package, one reached by the
 * "monclient" action and one by the "rwsrsu" action, and then talks to the monitor service through
 * it. The binder state lives in public fields that the connection callback objects write: for the
 * monitor, MonServiceConnection sets monService and monBound once bound and clears them, with
 * monReady, on disconnect. The public wrappers forward to monService only while it is non-null,
 * bound and ready, and otherwise return null or false. Subclasses learn about connect, disconnect
 * and failed init by overriding the protected hook methods.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import de.eldavik.vpn.VpnMonService;
import de.eldavik.vpn.ncpmonlibXAuthData;
import de.eldavik.vpn.rsu.RwsrsuService;

import java.util.List;

public abstract class ConnActivity extends Activity {
	public VpnMonService monService = null;
	public boolean monBound = false;
	public boolean monReady = false;
	public boolean rsuBound;

	private ServiceConnection monConnection;
	private ServiceConnection rsuConnection;
	public RwsrsuService rsuService;

	protected boolean bindRsuService() {
		boolean success = false;
		Intent intent = new Intent("de.eldavik.vpn.rsu.rwsrsu");
		intent.setPackage(getPackageName());
		// startService returns null when no service answers the intent, so the fields are cleared
		// and the method returns false without trying to bind.
		if (startService(intent) == null) {
			rsuConnection = null;
			rsuService = null;
			rsuBound = false;
		}
		else {
			rsuConnection = new RsuServiceConnection(this);
			// BIND_AUTO_CREATE creates the service if needed and BIND_ABOVE_CLIENT ranks it above
			// this activity. The result only says the bind request was accepted; the service
			// object arrives later through the connection callback.
			success = bindService(intent, rsuConnection, BIND_AUTO_CREATE | BIND_ABOVE_CLIENT);
		}
		return success;
	}

	protected boolean unbindRsuService() {
		// Unbinding a connection that is not registered throws, so this runs only when all three
		// are set. rsuService keeps its value, and the method reports true in every case.
		if ((rsuService != null) && rsuBound && (rsuConnection != null)) {
			try {
				unbindService(rsuConnection);
				rsuBound = false;
				rsuConnection = null;
			} catch (Exception e) {
				Log.e("ConnActivity", "----------------------------- unbind rwsrsu service exception");
				e.printStackTrace();
				Log.e("ConnActivity", "----------------------------- unbind rwsrsu service exception");
			}
		}
		return true;
	}

	protected boolean stopRsuService() {
		Log.v("ConnActivity", "stop Rwsrsu Service");
		Intent intent = new Intent("de.eldavik.vpn.rsu.rwsrsu");
		intent.setPackage(getPackageName());
		// A started service that still has a BIND_AUTO_CREATE binding is not destroyed by
		// stopService, so this is meant to follow unbindRsuService.
		stopService(intent);
		return true;
	}

	/**
	 * Default hooks only log; subclasses override them to react to the connection callbacks.
	 */
	protected void onRsuServiceConnected() {
		Log.v("ConnActivity", "onRwsrsuServiceConnected");
	}

	protected void onRsuServiceDisconnected() {
		Log.v("ConnActivity", "onRwsrsuServiceDisconnected");
	}

	protected void onRsuServiceInitFailed() {
		Log.v("ConnActivity", "onRwsrsuServiceInitFailed");
	}

  protected boolean bindMonService() {
    boolean success = false;
    Intent intent = new Intent("de.eldavik.vpn.monclient");
		intent.setPackage(getPackageName());
		if (startService(intent) == null) {
			monConnection = null;
			monService = null;
			monBound = false;
			monReady = false;
		}
		else {
			monConnection = new MonServiceConnection(this);
			// As with the other service, true here means only that the bind was requested;
			// monService is filled in by MonServiceConnection.onServiceConnected.
			success = bindService(intent, monConnection, BIND_AUTO_CREATE | BIND_ABOVE_CLIENT);
		}
		return success;
  }

  protected boolean unbindMonService() {
		// Unbinding clears monBound and monConnection but leaves monService set, so a second call
		// does nothing because monBound is already false.
		if ((monService != null) && monBound && (monConnection != null)) {
    	try {	
    		unbindService(monConnection);
				monBound = false;
				monConnection = null;
    	} catch (Exception e) {
				Log.e("ConnActivity", "----------------------------- unbind mon service exception");
				e.printStackTrace();
				Log.e("ConnActivity", "----------------------------- unbind mon service exception");
			}
   	}
   	return true;
	}

  protected boolean stopMonService() {
  	Log.v("ConnActivity", "stop Mon Service");
    Intent intent = new Intent("de.eldavik.vpn.monclient");
    intent.setPackage(getPackageName());
 		stopService(intent);
  	return true;
  }

	protected void onNcpMonServiceConnected() {
		Log.v("ConnActivity", "onNcpMonServiceConnected");
	}

	protected void onNcpMonServiceDisconnected() {
		Log.v("ConnActivity", "onNcpMonServiceDisconnected");
	}

	protected void onNcpMonServiceInitFailed() {
		Log.v("ConnActivity", "onNcpMonServiceInitFailed");
	}

	/**
	 * Every wrapper below uses the same guard; monReady must also be true, and the connection
	 * callbacks shown here only ever reset it to false.
	 */
	public List getMonProfileList() {
		if ((monService != null) && monBound && monReady)
			return monService.getProfileList();
		else return null;
	}

	public String getMonActiveUserName() {
		if ((monService != null) && monBound && monReady)
			return monService.getActiveUserName();
		else return null;
	}

	public boolean selectMonProfile(String profileName) {
		if ((monService != null) && monBound && monReady && (profileName != null))
			return monService.selectProfile(profileName);
		else return false;
	}

	public boolean connectMon() {
		if ((monService != null) && monBound && monReady)
			return monService.connect();
		else return false;
	}

	public boolean disconnectMon() {
		if ((monService != null) && monBound && monReady)
			return monService.disconnect();
		else return false;
	}

	public boolean sendMonPin(int mode, String pin) {
		// The service call returns nothing, so true means only that the PIN was passed on, not
		// that it was accepted.
		boolean success = false;
		if ((monService != null) && monBound && monReady) {
			monService.pinDialogClosed(mode, pin);
			success = true;
		}
		return success;
	}

	public boolean authenticate(ncpmonlibXAuthData authData) {
		if ((monService != null) && monBound && monReady)
			return monService.xAuthDialogClosed(authData);
		else return false;
	}
}

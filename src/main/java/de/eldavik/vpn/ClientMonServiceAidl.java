package de.eldavik.vpn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.sec.enterprise.mdm.services.vpn.knoxvpn.KnoxVpnServiceStub;

/**
 * Bound service that returns a ClientAidlStub and, while a client is bound, starts and binds
 * VpnMonService in this package.
 */
public class ClientMonServiceAidl extends Service {
	public VpnMonService remoteService;
	ServiceConnection serviceConnection;
	public boolean serviceBound;

	private static String authMethod = "tf_38_eap_mschap";

	private final KnoxVpnServiceStub binder = new ClientAidlStub(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("Ncp AIDL Interface", "----------------------------------------");
		Log.e("Ncp AIDL Interface", "---------- ClientMonServiceAidl: onStart");
		Log.e("Ncp AIDL Interface", "----------------------------------------");
		// The system does not restart this service after killing it, because all work happens
		// through binding.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: onBind");
		// The stub is returned whatever startAndBindService reports.
		startAndBindService();
		return binder;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		unbindMonService();
		stopMonService();
		// Returning false means onRebind is never called for returning clients.
		return false;
	}

	/*
	 * Starting and binding to VpnMonService
	 */
	private boolean startAndBindService() {
		Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: StartAndBind");
		// start VpnMonService explicit with intent action
		final Intent intent = new Intent("de.eldavik.vpn.monclient");
		// restrict the intent to this package
		intent.setPackage(getPackageName());

		// null if the service could not be started
		if (startService(intent) == null) {
			serviceBound = false;
			serviceConnection = null;
			remoteService = null;
		} else {
			serviceConnection = new ClientMonServiceConnection(this);
			// BIND_AUTO_CREATE creates the service if needed, and BIND_ABOVE_CLIENT ranks it above
			// this client in importance.
			return bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT);
		}

		return false;
	}

	/*
	 * unbind from VpnMonService, if bounded
	 */
	protected boolean unbindMonService() {
		Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: unbind Service");
		// Unbinds whenever a connection was handed to bindService, connected or not. Otherwise
		// nothing happens and true is still returned.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceBound = false;
			serviceConnection = null;
		}

		return true;
	}

	/*
	 * Stopping VpnMonService
	 */
	protected boolean stopMonService() {
		Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: stop Service");
		final Intent intent = new Intent("de.eldavik.vpn.monclient");
		intent.setPackage(getPackageName());
		// Stops VpnMonService using the same action and package that started it.
		stopService(intent);
		return true;
	}

}

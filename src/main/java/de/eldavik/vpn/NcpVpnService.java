/*
 * Runs the VPN as a GenericVpnService and forwards its lifecycle callbacks to a VpnMonService
 * controller, created in onCreate and dropped in onDestroy. Acting as the VpnControl, it splits
 * tunnel setup into separate calls. newBuilder creates the builder, the add and set calls
 * configure it, and getTunDescriptor establishes the tunnel. Binding prefers the parent's binder
 * and falls back to the controller's.
 */
package de.eldavik.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.sec.vpn.knox.GenericVpnService;

public class NcpVpnService extends GenericVpnService implements VpnControl {
	VpnMonService vpnController = null;
	private Builder vpnBuilder;

	@Override
	public void onCreate() {
		Log.v("NcpVpnServiceKnox", "onCreate");
		vpnController = new VpnMonService(this, this);
		vpnController.initService();
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		Log.v("NcpVpnServiceKnox", "onStartCommand");
		// START_STICKY lets the system restart the service with a null intent, and such an intent
		// is not forwarded.
		if (intent != null) {
			vpnController.onStartCommand(intent, flags, startId);
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.v("NcpVpnServiceKnox", "onDestroy");
		vpnController.onDestroy();
		// Cleared after forwarding onDestroy; only a later onCreate creates a new controller.
		vpnController = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		Log.v("NcpVpnServiceKnox", "onBind");

		// A non-null binder from the parent wins; the controller's binder serves the client only
		// when the parent returns null.
		final IBinder aidlBinder = super.onBind(intent);
		if (aidlBinder == null) {
			return vpnController.onBind(intent);
		}

		return aidlBinder;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		Log.v("NcpVpnServiceKnox", "onUnbind");
		vpnController.onUnbind(intent);
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(final Intent intent) {
		Log.v("NcpVpnServiceKnox", "onRebind");
		vpnController.onRebind(intent);
		super.onRebind(intent);
	}

	@Override
	public void onRevoke() {
		Log.v("NcpVpnServiceKnox", "onRevoke");
		vpnController.onRevoke();
	}

	@Override
	public void onTaskRemoved(final Intent rootIntent) {
		Log.v("NcpVpnServiceKnox", "onTaskRemoved");
		vpnController.onTaskRemoved(rootIntent);
	}

	@Override
	public boolean newBuilder() {
		// Must run before the other builder calls and getTunDescriptor, because they all use this
		// field; each call replaces any earlier builder.
		vpnBuilder = new Builder(this);

		// Every builder method returns false regardless of outcome, so the result reports no
		// status.
		return false;
	}

	@Override
	public boolean setSession(final String session) {

		vpnBuilder.setSession(session);
		return false;
	}

	@Override
	public boolean addAddress(final String address, final int prefixLength) {
		vpnBuilder.addAddress(address, prefixLength);

		return false;
	}

	@Override
	public boolean addDnsServer(final String server) {
		vpnBuilder.addDnsServer(server);
		return false;
	}

	@Override
	public boolean addSearchDomain(final String domain) {
		vpnBuilder.addSearchDomain(domain);
		return false;
	}

	@Override
	public boolean addRoute(final String route, final int prefixLength) {
		vpnBuilder.addRoute(route, prefixLength);
		return false;
	}

	@Override
	public ParcelFileDescriptor getTunDescriptor() {
		// Establishes the tunnel from the settings added since the last newBuilder.
		return vpnBuilder.establish();
	}

	@Override
	public Intent buildVpnIntent(final Context context, final String vpnprofilename, final boolean mobikeenabled, final boolean tunnelmodeipv6enabled) {
		return GenericVpnService.prepare(context, vpnprofilename, mobikeenabled, tunnelmodeipv6enabled);
	}

	@Override
	public boolean protectSocket(final int socket) {
		// Delegates to the parent's protect and returns its result.
		return protect(socket);
	}
		
}

package de.eldavik.vpn.ncpmon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * SKELETON - being written (issue 5).
 */
class RsuServiceConnection implements ServiceConnection {
	final ConnActivity owner;

	RsuServiceConnection(ConnActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) { }

	@Override
	public void onServiceDisconnected(ComponentName name) { }
}

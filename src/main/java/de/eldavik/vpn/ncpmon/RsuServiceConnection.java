/*
 * Links a ConnActivity to the RSU service. On connect it stores the service taken from the binder
 * and sets rsuBound in the owner, then calls the owner's success or failure hook; on disconnect it
 * notifies the owner first and clears both afterwards.
 */
package de.eldavik.vpn.ncpmon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.eldavik.vpn.rsu.RwsrsuService;

class RsuServiceConnection implements ServiceConnection {
	final ConnActivity owner;

	RsuServiceConnection(ConnActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A binder of any other type yields null, so the owner gets onRsuServiceInitFailed instead
		// of a service.
		owner.rsuService = (binder instanceof RwsrsuService.RsuBinder) ? ((RwsrsuService.RsuBinder) binder).getService() : null;
		if (owner.rsuService != null) {
			owner.rsuBound = true;
			owner.onRsuServiceConnected();
		}
		else {
			owner.rsuBound = false;
			owner.onRsuServiceInitFailed();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.onRsuServiceDisconnected();
		//make sure to not use the service then
		owner.rsuService = null;
		owner.rsuBound = false;
	}
}

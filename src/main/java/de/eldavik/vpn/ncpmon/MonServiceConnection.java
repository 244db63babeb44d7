/*
 * Turns Android's bind callbacks into state on the owning ConnActivity. On connect it casts the
 * binder to ServiceBinder, stores the service and sets monBound, picks which main screen class the
 * service should use from the license restriction, then calls the owner's hook. On disconnect it
 * runs the hook first and then clears monService, monBound and monReady.
 */
package de.eldavik.vpn.ncpmon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.ServiceBinder;

class MonServiceConnection implements ServiceConnection {
	final ConnActivity owner;
	
	MonServiceConnection(ConnActivity _owner) {
		owner = _owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (service == null) {
			owner.onNcpMonServiceInitFailed();			
			return;
		}
		// The cast only works for a binder from this same process; any other binder throws
		// ClassCastException.
		owner.monService = ((ServiceBinder)service).getService();
		if (owner.monService != null) {
			owner.monBound = true;
		
			if (LicenseCheck.getInstance().isRestricted()) {
				owner.monService.setMainScreenClass(MainScreenActivity.class);
			}
			else {
				owner.monService.setMainScreenClass(MainScreen.class);
			}

			owner.onNcpMonServiceConnected();
		}
		else {
			owner.monBound = false;
			owner.onNcpMonServiceInitFailed();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The hook runs before the fields are cleared, so an override can still reach monService.
		owner.onNcpMonServiceDisconnected();
		//make sure to not use services/dialogs then
		owner.monService = null;
		owner.monBound = false;
		owner.monReady = false;
	}
}

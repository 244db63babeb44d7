/*
 * Binder that gives a client bound in the same process the VpnMonService it was built with.
 */
package de.eldavik.vpn;

import android.os.Binder;

public class ServiceBinder extends Binder {
	final VpnMonService service;
	
	public ServiceBinder(VpnMonService a_service) {
		super();
		service = a_service;
	}
	
	public VpnMonService getService() {
		return service;
	}	
}

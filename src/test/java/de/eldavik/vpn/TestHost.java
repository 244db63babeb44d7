package de.eldavik.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import de.eldavik.vpn.rsu.RwsrsuService;

/**
 * The host's part of a start, as Android does it: create NcpVpnService and serve its binder to
 * bindService; the licence-file service de.eldavik.vpn.rsu.rwsrsu likewise.
 */
public final class TestHost {
	public final Application app;
	public final ServiceController<NcpVpnService> controller;
	public final NcpVpnService service;

	private TestHost() {
		app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildService(NcpVpnService.class).create();
		service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, NcpVpnService.class),
				service.onBind(new Intent("de.eldavik.vpn.monclient")));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("de.eldavik.vpn.rsu.rwsrsu").setPackage(app.getPackageName()),
				new ComponentName(app, RwsrsuService.class),
				Robolectric.buildService(RwsrsuService.class).create().get().onBind(null));
	}

	public static TestHost start() {
		return new TestHost();
	}

	/** The controller the service created. */
	public VpnMonService monService() {
		return service.vpnController;
	}
}

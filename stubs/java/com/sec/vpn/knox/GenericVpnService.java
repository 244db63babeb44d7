/*
 * Stand-in for the device maker's enterprise VPN framework base class (outside code, not
 * available here). It is a plain android.net.VpnService that adds the two members the app uses
 * beyond the platform: a Builder taking the service, and a 4-argument prepare. Every call is
 * handed on to the platform. Where the host gives no tunnel descriptor (Robolectric has no tun
 * device), establish() hands out a descriptor of its own so the tunnel can be seen to come up;
 * where the host's libcore can't parse an address (Robolectric), the value is only recorded.
 */
package com.sec.vpn.knox;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GenericVpnService extends VpnService {

	/** What the last established tunnel was built with. */
	public static String lastSession;
	public static final List<String> lastAddresses = new ArrayList<String>();
	public static final List<String> lastRoutes = new ArrayList<String>();
	public static final List<String> lastDnsServers = new ArrayList<String>();

	public static Intent prepare(Context context, String profileName, boolean mobikeEnabled, boolean ipv6Enabled) {
		return VpnService.prepare(context);
	}

	public class Builder extends VpnService.Builder {
		private String session;
		private final List<String> addresses = new ArrayList<String>();
		private final List<String> routes = new ArrayList<String>();
		private final List<String> dnsServers = new ArrayList<String>();

		public Builder(VpnService service) {
		}

		@Override
		public VpnService.Builder setSession(String name) {
			session = name;
			return super.setSession(name);
		}

		@Override
		public VpnService.Builder addAddress(String address, int prefixLength) {
			addresses.add(address + "/" + prefixLength);
			try {
				return super.addAddress(address, prefixLength);
			} catch (NoSuchMethodError e) {
				return this; // the host's libcore lacks InetAddress.parseNumericAddress (Robolectric)
			}
		}

		@Override
		public VpnService.Builder addRoute(String address, int prefixLength) {
			routes.add(address + "/" + prefixLength);
			try {
				return super.addRoute(address, prefixLength);
			} catch (NoSuchMethodError e) {
				return this;
			}
		}

		@Override
		public VpnService.Builder addDnsServer(String address) {
			dnsServers.add(address);
			try {
				return super.addDnsServer(address);
			} catch (NoSuchMethodError e) {
				return this;
			}
		}

		@Override
		public ParcelFileDescriptor establish() {
			ParcelFileDescriptor fd = null;
			try {
				fd = super.establish();
			} catch (RuntimeException e) {
				fd = null;
			}
			if (fd == null) {
				try {
					fd = ParcelFileDescriptor.createPipe()[0];
				} catch (IOException e) {
					return null;
				}
			}
			lastSession = session;
			replace(lastAddresses, addresses);
			replace(lastRoutes, routes);
			replace(lastDnsServers, dnsServers);
			return fd;
		}

		private void replace(List<String> target, List<String> source) {
			synchronized (target) {
				target.clear();
				target.addAll(source);
			}
		}
	}
}

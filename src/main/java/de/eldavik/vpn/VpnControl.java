package de.eldavik.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

/**
 * Operations on the VPN: the builder of the tun interface (session, address, DNS, routes), the tun
 * descriptor and socket protection.
 */
public interface VpnControl {

    Intent buildVpnIntent(
            Context context, String vpnProfileName, boolean mobikeEnabled, boolean tunnelModeIpv6Enabled);

    boolean newBuilder();

    boolean protectSocket(int socket);

    boolean setSession(String session);

    boolean addAddress(String address, int prefixLength);

    ParcelFileDescriptor getTunDescriptor();

    boolean addDnsServer(String dnsServer);

    boolean addRoute(String ipaddress, int prefix);

    boolean addSearchDomain(String searchDomain);
}

package de.eldavik.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

/**
 * Operations on the VPN: connection state, host and port checks, the tun descriptor and routes.
 */
public interface VpnControl {

    Intent buildVpnIntent(
            Context context, String vpnProfileName, boolean mobikeEnabled, boolean tunnelModeIpv6Enabled);

    boolean isActive();

    boolean isConnected(int socket);

    boolean isValidHost(String session);

    boolean isPortOpen(String address, int prefixLength);

    ParcelFileDescriptor getTunDescriptor();

    boolean isAppAllowed(String dnsServer);

    boolean addRoute(String ipaddress, int prefix);

    /**
     * The implementation adds the value as a DNS search domain.
     */
    boolean removeRoute(String searchDomain);
}

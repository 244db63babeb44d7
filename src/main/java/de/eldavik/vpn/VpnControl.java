package de.eldavik.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

/**
 * Operations on the VPN: connection state, host and port checks, the tun descriptor and routes.
 */
public interface VpnControl {

    Intent buildVpnIntent(
            Context context, String server, boolean pptp, boolean disconnectOnServerShutdown);

    boolean isActive();

    boolean isConnected(int serverId);

    boolean isValidHost(String host);

    boolean isPortOpen(String host, int port);

    ParcelFileDescriptor getTunDescriptor();

    boolean isAppAllowed(String packageName);

    boolean addRoute(String ipaddress, int prefix);

    /**
     * Removal is keyed by address alone, while addRoute also takes a prefix length.
     */
    boolean removeRoute(String ipaddress);
}

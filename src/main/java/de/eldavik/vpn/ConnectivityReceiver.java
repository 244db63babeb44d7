package de.eldavik.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Disconnects and reconnects the VPN when the underlying network or its IPv4 address changes.
 * Connection state 0 means disconnected. A reconnect after a triggered disconnect is handed to
 * DelayedReconnectTask, and NetworkWatcherTask polls for recoveries that send no broadcast.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    NetworkInfo lastNetworkInfo = null;
    VpnMonService service;
    ConnectivityManager connectivityManager;
    private NameIpPair lastAddress = null;
    private boolean firstEvent = true;
    /**
     * Created on the constructing thread's Looper; both delayed tasks run on that thread.
     */
    Handler handler = new Handler();
    private Runnable reconnectTask = null;
    /** Connect/disconnect in progress, next connect will wait for disconnect. */
    boolean disconnectInProgress = false;
    /** Reconnect flag - a pending reconnect will be executed once the driver state is disconnected. */
    boolean reconnectInProgress = false;
    /** Count retries for getting the IP address. */
    private int retryCount = 0;
    /** Task for network watcher. */
    private Runnable watcherTask = null;
    /** Number of events supplied by network watcher. */
    int watcherAttempts;

    public ConnectivityReceiver(VpnMonService pService) {
        this.service = pService;
        connectivityManager = (ConnectivityManager)service
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        reconnectTask = new DelayedReconnectTask(this);
        // create watcher task
        watcherTask = new NetworkWatcherTask(this);
    }


    /**
     * Interface Function to register receiver with Context
     * @return intent of the registered events
     */
    public Intent registerReceiver2() {
        // The returned Intent is the current sticky connectivity broadcast, or null if there is
        // none.
        return service.getContext().registerReceiver(this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Interface Function to deregister receiver with Context
     */
    public void unregisterReceiver2() {
        service.getContext().unregisterReceiver(this);
    }

    /**
     * Writes a debug message to the Android log.
     * @param msg	message String
     */
	final void log (String msg) {
		Log.d("NCP ConnectivityReceiver", msg);
	}

    /**
     * Action for the monitoring service. This should be called after a reception of a intent event to check if a
     * network change can be detected.
     * @param context context of the Broadcast Receiver
     * @param intent intent to detect the intent action
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // disable watcher
        handler.removeCallbacks(watcherTask);
        // this is called when a broadcast is received from the system on a connectivity change
        // this function attempts to do the necessary actions for the current situation.
        NetworkInfo activeNetwork;
        // A snapshot of network, address and states. Every decision below compares it with the
        // previous snapshot held in lastNetworkInfo and lastAddress.
        NameIpPair activeIp;
        int connectionState;
        int userConnectState;
        // if intent is null, means triggered from manual watcher task
        boolean noConnectivity = false;
        if (intent == null) {
            service.logMessage("ConnectivityReceiver: triggered my our own network watcher");
        } else {
            noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        }
        activeNetwork = connectivityManager.getActiveNetworkInfo();
        activeIp = currentAddress();
        connectionState = service.getConnState();
        userConnectState = service.getConnectRequested();

        log("----------" + new Date().toString());
        log("got an intent: noConnectivity=" + noConnectivity);
        log("lastactiveNetwork=" + lastNetworkInfo);
        log("    activeNetwork=" + activeNetwork);
        log("lastactiveIp=" + lastAddress);
        log("    activeIp=" + activeIp);
        log("connectionState=" + connectionState);
        log("userConnectState=" + userConnectState);

        // if we are disconnected (state 0), we cannot be in "disconnect still in progress" anymore
        if (connectionState == 0) {
            disconnectInProgress = false;
        }
        log("disconnectInProgress=" + disconnectInProgress + " reconnectInProgress=" + reconnectInProgress );

        // is this the first time we get an event?
        if (firstEvent) {
            // simply remember the status
            lastNetworkInfo = activeNetwork;
            // The first event only records a baseline. It never disconnects or reconnects, even
            // when the user has requested a connection.
            lastAddress = activeIp;
            firstEvent = false;
        } else // we already got an event, so we compare for changes
        {
            boolean infoChanged;
            boolean conditionsNowOk;
            boolean disconnectTriggered = false;
            // did the address change?
            if (sameNetwork(activeNetwork, lastNetworkInfo)) {
                // Even on an unchanged network, the event counts as a change when sameAddress
                // reports a different interface address.
                infoChanged = !sameAddress(activeIp, lastAddress);
            } else {
                infoChanged = true;
            }
            // are conditions now ok?
            if (noConnectivity || activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED || activeIp == null) {
                conditionsNowOk = false;
                infoChanged = true; // forces disconnect
            } else {
                conditionsNowOk = true;
            }
            // if they were not ok before, there is nothing to disconnect from
            if (lastNetworkInfo == null || lastNetworkInfo.getState() != NetworkInfo.State.CONNECTED || lastAddress == null)
                infoChanged = false;
            // network change?
            if (infoChanged && connectionState != 0) {
                // A disconnect happens only when the previous snapshot was usable and the state is
                // not 0. The reconnect task is then posted and keeps polling until state 0 is
                // reached.
                service.logMessage("ConnectivityReceiver: network change: "
                        + ((lastNetworkInfo == null) ? "unknown" : lastNetworkInfo.getTypeName())
                        + " --> "
                        + ((activeNetwork == null) ? "unknown" : activeNetwork.getTypeName()));
                service.logMessage("ConnectivityReceiver: triggering disconnect");
                log("DISCONNECT");
                service.disconnectInternal();
                disconnectInProgress = true;
                // re-connecting is delayed until the driver is really disconnected
                handler.postDelayed(reconnectTask, 200);
                disconnectTriggered = true;
            }
            // reconnect handling if the user requested a connection or we just triggered a disconnect
            if ((userConnectState == 1 && LicenseCheck.getInstance().isNotRestricted()) || disconnectTriggered) {
                // if we were not connected or something changed, re-connect
                if (conditionsNowOk)   // re-connect?
                {	// yes
                    // log warning (only if this was not a change that is covered by disconnect)
                    if (!infoChanged && !reconnectInProgress) {
                        service.logMessage("ConnectivityReceiver: network change: "
                                + ((lastNetworkInfo == null) ? "unknown" : lastNetworkInfo.getTypeName())
                                + " --> "
                                + ((activeNetwork == null) ? "unknown" : activeNetwork.getTypeName()));
                    }
                    // Reached when the user requested a connection and the license allows it, or
                    // when a disconnect was just triggered. In state 0 the reconnect happens at
                    // once. Otherwise it is only queued while a disconnect is pending, so a live,
                    // unchanged connection is left alone.
                    if (connectionState == 0) // if not connected, re-connect immediately
                    {
                        service.logMessage("ConnectivityReceiver: triggering immediate reconnect");
                        log("RECONNECT immediate");
                        service.connectInternal();
                    } else {
                        if (disconnectInProgress) {
                            // delay re-connect
                            if (!reconnectInProgress) {
                                service.logMessage("ConnectivityReceiver: storing delayed reconnect");
                            }
                            log("RECONNECT delayed");
                            // This flag makes DelayedReconnectTask call connectInternal once state
                            // 0 is reached. A second post of the same task is collapsed by the
                            // removeCallbacks call at the start of its run.
                            reconnectInProgress = true;
                            handler.postDelayed(reconnectTask, 200);
                        } else
                            log("RECONNECT ignoring");
                    }
                } else
                {       // no matter what disconnect state we thought we had, we check again to make sure
                    if (activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED || activeIp == null)
                    {
                        // start re-connect watcher, in order to catch re-connections that do not send an event
                        service.logMessage("ConnectivityReceiver: starting network watcher");
                        log("starting network watcher");
                        // Reset before posting: the watcher then runs at most 10 times, 500 ms
                        // apart, about 5 seconds in all.
                        watcherAttempts = 0;
                        handler.postDelayed(watcherTask, 500);
                    }
                }
            }
            // The snapshot is updated after every later event, whether or not any action was
            // taken.
            lastNetworkInfo = activeNetwork;
            lastAddress = activeIp;
            log("--------------------");
        }

    }


    /**
     * Compare two NetworkInfo instances
     * @param n1 first NetworkInfo
     * @param n2 second NetworkInfo
     * @return true if both have same values
     */
    static boolean sameNetwork(NetworkInfo n1, NetworkInfo n2) {
        // Two null infos count as equal. Only type, state and availability are compared, so an
        // address change within one network is not seen here.
        if (n1 == null && n2 == null) {
            return true;
        } else {
            if (n1 == null || n2 == null) return false;
            if (n1.getType() != n2.getType()) return false;
            if (n1.getState() != n2.getState()) return false;
            if (n1.isAvailable() != n2.isAvailable()) return false;
            return true;
        }
    }

    /**
     * Compare two NameIpPair instances
     * @param p1 first NameIpPair
     * @param p2 second NameIpPair
     * @return true if both have same values
     */
    private static boolean sameAddress(NameIpPair p1, NameIpPair p2) {
        if (p1 == null && p2 == null) {
            return true;
        } else {
            if (p1 == null || p2 == null) return false;
            return p1.equals(p2);
        }
    }


    /**
     * return current IP address of the connected network, or null if not connected.
     * @return connected network pair, null if not connnected
     */
    private NameIpPair currentAddress() {
        // Returns the first non-loopback IPv4 address on an interface that is not loopback and
        // whose name does not start with "tun". Enumeration order decides between several
        // candidates, and IPv6-only interfaces count as having no address.
        Enumeration<NetworkInterface> ifaceEnum;
        try {
            ifaceEnum = NetworkInterface.getNetworkInterfaces();
            while (ifaceEnum.hasMoreElements()) {
                NetworkInterface iface = ifaceEnum.nextElement();
                if (iface.isLoopback()) continue;
                if ( iface.getName().startsWith("tun")) continue;
                Enumeration<InetAddress> addrEnum;
                addrEnum = iface.getInetAddresses();
                while (addrEnum.hasMoreElements()) {
                    InetAddress addr = addrEnum.nextElement();
                    if (addr.isLoopbackAddress()) continue;
                    if (addr instanceof Inet4Address) {
                        // only IPv4 addresses are used
                        NameIpPair result = new NameIpPair();
                        result.name = iface.getName();
                        result.ip = addr.getHostAddress();
                        retryCount = 0;
                        return result;
                    }
                }
            }
        } catch (SocketException se) {
            retryCount = 0;
            return null;
        } catch (NullPointerException ne) {
            Log.e("NCP ConnectivityReceiver", "Caught a NullPointerException! This is a system error, should be fixed in Android 4.1!");
            // re-try
            retryCount += 1;
            // Allows exactly one retry: the first NullPointerException sets retryCount to 1 and
            // recurses, and a second one returns null. Every other exit resets the count to 0.
            if (retryCount < 2) return currentAddress();
            return null;
        }
        retryCount = 0;
        return null;
    }

}

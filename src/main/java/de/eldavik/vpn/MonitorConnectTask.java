package de.eldavik.vpn;

import android.content.Intent;
import android.util.Log;

/**
 * Starts the main activity until it is active (at most 10 tries, 3 seconds
 * apart), then broadcasts the given intent.
 */
class MonitorConnectTask implements Runnable {
    final VpnMonService owner;
    final Intent intent;

    MonitorConnectTask(VpnMonService owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        int tries = 0;
        // Each pass relaunches the main activity. An interrupt shortens one pause but does not
        // change the count.
        while (!owner.mainActivityActive && tries <10) {
            Log.v("NcpMonService", "Start Monitor and do connect");
            owner.launchMainActivity();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            tries++;
        }
        // Sent whether or not the activity became active. If it already was active, this goes out
        // at once with no launch.
        owner.context.sendBroadcast(intent);
    }
}

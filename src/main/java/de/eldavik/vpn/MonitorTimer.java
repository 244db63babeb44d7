/*
 * Runs once per second on owner.handler. It calls monLibTimer when monLibReady is set, otherwise
 * logs, and then reposts itself.
 */
package de.eldavik.vpn;

import android.util.Log;

/**
 * Timer loop.
 */
class MonitorTimer implements Runnable {
    final VpnMonService owner;

    MonitorTimer(VpnMonService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.monLibReady) {
            owner.monLibTimer();
        } else {
            Log.v("NcpMonService", "Timer ---- monlib object not created");
        }

        // The repost comes last, so an exception thrown by monLibTimer would end the loop.
        owner.handler.postDelayed(this, 1000L);
    }
}

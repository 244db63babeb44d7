package de.eldavik.vpn;

import android.net.NetworkInfo;

/**
 * The watcher task. Polls the active network and triggers the receiver
 * when it has changed.
 */
class NetworkWatcherTask implements Runnable {
    final ConnectivityReceiver receiver;
    /**
     * Constructor.
     * @param receiver Reference to ConnectivityReceiver instance.
     */
    NetworkWatcherTask(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // clear timer
        receiver.handler.removeCallbacks(this);
        // check network state
        NetworkInfo activeNetwork = receiver.connectivityManager.getActiveNetworkInfo();
        // Only type, state and availability are compared with the last snapshot. A difference
        // calls onReceive with a null intent, which removes this task and decides afresh, possibly
        // restarting the watcher.
        if (!ConnectivityReceiver.sameNetwork(activeNetwork, receiver.lastNetworkInfo)) {
            // found a change - trigger reconnect
            receiver.service.logMessage("ConnectivityReceiver: network watcher triggering");
            receiver.log("watcher: found network change");
            receiver.onReceive(null, null);
        } else {
            // sleep and try again
            receiver.watcherAttempts += 1;
            // After the tenth unchanged poll the watcher stops silently until onReceive starts it
            // again.
            if (receiver.watcherAttempts < 10) {
                receiver.log("watcher: restart " + receiver.watcherAttempts);
                receiver.handler.postDelayed(this, 500);
            }
        }
    }

}

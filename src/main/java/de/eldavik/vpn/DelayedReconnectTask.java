package de.eldavik.vpn;

/**
 * Runs 200 ms after being posted, then every 100 ms while a disconnect or reconnect is pending. It
 * connects only once the connection state is 0.
 */
class DelayedReconnectTask implements Runnable {
    final ConnectivityReceiver receiver;
    /**
     * Constructor.
     * @param receiver Reference to ConnectivityReceiver instance.
     */
    DelayedReconnectTask(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // clear timer
        receiver.handler.removeCallbacks(this);


        // if we are disconnected (state 0) now, we can do the reconnect
        if (receiver.service.getConnState() == 0) {
            // disconnect is now finished
            receiver.disconnectInProgress = false;
            // if we had a pending re-connect, do it now
            if (receiver.reconnectInProgress) {
                receiver.service.logMessage("ConnectivityReceiver: executing delayed reconnect");
                receiver.log("delayed RECONNECT now");
                receiver.service.connectInternal();
                // Cleared after connectInternal so that the check below stops polling once both
                // flags are false.
                receiver.reconnectInProgress = false;
            }
        }

        receiver.log("Run: disconnectInProgress=" + receiver.disconnectInProgress + " reconnectInProgress=" + receiver.reconnectInProgress );
        // if we are still trying to disconnect, re-start timer
        if (receiver.disconnectInProgress || receiver.reconnectInProgress) {
            // re-set timer
            receiver.handler.postDelayed(this, 100);
        }
    }

}

package de.eldavik.vpn;

import android.content.Intent;

/**
 * Waits while the connection state is 42, then broadcasts a connect intent
 * for the active profile.
 */
class ConnectProfileTask implements Runnable {
    final VpnMonService owner;

    ConnectProfileTask(VpnMonService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Blocks the calling thread, polling once a second with no upper limit. An interrupt ends
        // the wait and the task, without a connect.
        while (owner.connState == 42) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
        Intent intent = new Intent();
        intent.setAction("de.eldavik.vpn.monservice.intent.action.CONNECTPROFILE");
        // activeProfile is read after the wait, so the broadcast names the profile current at send
        // time.
        intent.putExtra("PROFILE_NAME", owner.activeProfile);
        intent.setPackage(owner.context.getPackageName());
        owner.context.sendBroadcast(intent);
    }
}

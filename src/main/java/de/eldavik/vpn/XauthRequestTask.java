/*
 * Follows the same flow as PinRequestTask: it tries to bring up the main activity, then broadcasts
 * an XAUTHDATA intent limited to this app's package, with the active profile and a CLOSEMON option
 * of 1.
 */
package de.eldavik.vpn;

import android.content.Intent;
import android.util.Log;

/**
 * Ask for XAUTH data with an intent.
 */
class XauthRequestTask implements Runnable {
    final VpnMonService owner;

    XauthRequestTask(VpnMonService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int sleepSecs = 0;
        // Makes at most 10 launch attempts, each followed by a pause of about one second. The
        // broadcast is sent whether or not mainActivityActive became true, and a thrown interrupt
        // only shortens one pause.
        while (!owner.mainActivityActive && sleepSecs < 10) {
            Log.e("NcpMonService","queryXauthData: start main activity");
            owner.launchMainActivity();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sleepSecs++;
        }
        Intent intent = new Intent();
        intent.setAction("de.eldavik.vpn.monservice.custom.intent.action.XAUTHDATA");
        intent.putExtra("de.eldavik.vpn.monservice.custom.intent.option.CLOSEMON", 1);
        intent.putExtra("de.eldavik.vpn.monservice.custom.intent.option.ACTIVEPROFILE", owner.activeProfile);
        intent.setPackage(owner.context.getPackageName());
        owner.context.sendBroadcast(intent);
    }
}

/*
 * Sets up license verification on the service and starts it. A random int is kept in
 * owner.pendingCount and passed into the ClientRequest, and a KeyVerifier is built from
 * VpnMonService.keyBytes, the package name and the device's ANDROID_ID. owner.waitForTunnel is
 * then called.
 */
package de.eldavik.vpn;

import android.provider.Settings;

import com.valtavo.exception.ClientRequest;
import com.valtavo.exception.DeviceCredentials;
import com.valtavo.exception.KeyVerifier;

import java.security.SecureRandom;

class ServiceInitializer implements Runnable {
    final VpnMonService owner;

    ServiceInitializer(VpnMonService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Construct the LicenseCheckCallback and kick off the license
        // verification process
        owner.tunnelLock = new LicenseCheckCallback(owner);
        String deviceId = Settings.Secure.getString(owner.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        int prevCode = new SecureRandom().nextInt();
        owner.pendingCount = prevCode;
        owner.tunnelWaiter = new KeyVerifier(owner.context, new ClientRequest(owner.context,
                new DeviceCredentials(VpnMonService.keyBytes, owner.context.getPackageName(), deviceId),
                prevCode), "BASE64_PUBLIC_KEY_PLACEHOLDER");
        // Called only after tunnelLock, pendingCount and tunnelWaiter have all been assigned on
        // owner.
        owner.waitForTunnel();
    }
}

/*
 * Records the binding state of a ClientMonServiceAidl: on connect it unwraps the binder into that
 * object's remoteService and sets serviceBound from whether the result is non-null, and on
 * disconnect it clears both.
 */
package de.eldavik.vpn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ClientMonServiceConnection implements ServiceConnection {
    /**
     * The service instance we aggregate.
     */
    final ClientMonServiceAidl service;
    /**
     * Constructor.
     * @param service ClientMonServiceAidl instance to aggregate.
     */
    ClientMonServiceConnection(ClientMonServiceAidl service) {
        this.service = service;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
        Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: onServiceConnected");
        // The cast requires the binder to be a ServiceBinder; any other binder type throws
        // ClassCastException here.
        service.remoteService = ((ServiceBinder)serviceBinder).getService();
        if (service.remoteService == null) {
            Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: not bound");
            service.serviceBound = false;
        } else {
            Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: bound");
            service.serviceBound = true;
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.v("Ncp AIDL Interface", "---------- ClientMonServiceAidl: disconnect");
        // Clearing the reference together with the flag keeps the two in step after the service
        // goes away.
        service.remoteService = null;
        service.serviceBound = false;
    }
}

package de.eldavik.vpn.ncpmon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.preference.PreferenceActivity;
import android.util.Log;
import de.eldavik.vpn.VpnMonService;

/**
 * Preference screen that starts and binds the monitor service. NcpServiceConnection fills in
 * service, bound and connected once the binding completes.
 */
public class ServiceBoundPreferenceActivity extends PreferenceActivity
{
    public boolean bound;
    public boolean connected;
    public VpnMonService service;
    private ServiceConnection connection;

    /**
     * Returns only whether bindService accepted the request; bound stays false until
     * onServiceConnected. Starting first keeps the service running after unbind.
     */
    protected boolean bindToService ()
    {
        // start connections that allows to communicate with the service
        Intent serviceIntent = new Intent ("de.eldavik.vpn.monclient");
        // restrict the intent to this package
        serviceIntent.setPackage (getPackageName ());

        boolean isBound = false;
        // the serviceName variable hold the name of the running service instance
        ComponentName serviceName = startService (serviceIntent);
        // if this is null the service could not be started
        if (serviceName == null) {
            connection = null;
            service = null;
            bound = false;
            connected = false;
        } else
        {
            connection = new NcpServiceConnection (this);
            // try to bind to this instance
            isBound =  bindService (serviceIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT);
        }
        
        return isBound;
    }
    
    protected boolean unbindFromService ()
    {
        // Unbinds only after a completed connection; true is returned either way.
        if (service != null && bound && connection != null) {
            unbindService (connection);
        }

        return true;
    }
    
    /**
     * Hooks for subclasses; these defaults only log.
     */
    protected void onNcpMonServiceConnected ()  
    {
        Log.v ("ConnPreferenceActivity", "onNcpMonServiceConnected");
    }
        
    protected void onNcpMonServiceDisconnected ()  
    {
        Log.v ("ConnPreferenceActivity", "onNcpMonServiceDisconnected");
    }
     
    protected void onNcpMonServiceInitFailed ()  
    {
        Log.v ("ConnPreferenceActivity", "onNcpMonServiceInitFailed");
    }
     
}

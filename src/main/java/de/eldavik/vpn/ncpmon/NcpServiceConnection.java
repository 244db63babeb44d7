package de.eldavik.vpn.ncpmon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.ServiceBinder;

/**
 * Binding callback; it writes the activity's service, bound and connected fields.
 */
class NcpServiceConnection implements ServiceConnection  {

    final ServiceBoundPreferenceActivity activity;

    NcpServiceConnection (final ServiceBoundPreferenceActivity act)
    {
        activity = act;
    }

    /** 
     * called when the connection with the service has been established 
     */ 
    @Override
    public void onServiceConnected (ComponentName className, IBinder binder) 
    {        
        // retrieve the service object
        if (binder == null) {
            activity.onNcpMonServiceInitFailed ();
            return;
        }
        // The binder is cast to ServiceBinder; any other binder type throws ClassCastException.
        activity.service = ((ServiceBinder)binder).getService ();

        if (activity.service == null)
        {
            // fatal!
            activity.bound = false;
            // handle service initialization error
            activity.onNcpMonServiceInitFailed ();
        }
        else
        {
            activity.bound = true;
            // A restricted license makes MainScreenActivity the main screen, otherwise MainScreen.
            // This is set before the connected hook runs.
            if (LicenseCheck.getInstance ().isRestricted ()) {
                activity.service.setMainScreenClass (MainScreenActivity.class);
            }
            else
                activity.service.setMainScreenClass (MainScreen.class);
            // signal connection
            activity.onNcpMonServiceConnected ();
        }
    } // onServiceConnected

    /** 
     * called when the connection with the service has been unexpectedly disconnected --
     * that is, its process crashed 
     */
    @Override
    public void onServiceDisconnected (ComponentName className) 
    {
        // handle service disconnection error
        activity.onNcpMonServiceDisconnected ();
        // Fields are cleared after the hook, so onNcpMonServiceDisconnected still sees the old
        // service.
        activity.service = null;
        activity.bound = false;
        activity.connected = false;
    }
}

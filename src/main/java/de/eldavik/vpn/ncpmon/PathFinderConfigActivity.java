/*
 * Manages Path Finder proxy settings through the bound monitor service. It binds on resume and
 * unbinds on pause. Once connected, it reads the proxy list and active index from service.monLib
 * and then shows PathFinderProxyFragment as the content view. The getters return those cached
 * values, while the other public methods pass changes straight to monLib and return its success
 * flag. Error dialogs are raised by id through showErrorDialog and built in onCreateDialog.
 */
package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ncpmonlibPathFinderProxyData;

import java.util.List;

/**
 * Service bound preference activity for managing Path Finder Proxy Settings
 */
public class PathFinderConfigActivity extends ServiceBoundPreferenceActivity
{
    /**
     * Stays null until loadProxySettings runs after the service connects.
     */
    private List proxyList = null;
    private int activeIndex = 0;

    /**
     * On create from Android lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * On pause from Android lifecycle
     */
    @Override
    protected void onPause()
    {
        // Unbinds if either a service reference or the bound flag is set, so a partly completed
        // binding is released too. onResume binds again.
        if (this.service != null || this.bound)
        {
            unbindFromService();
        }

        super.onPause();
    }

    /**
     * On resume from Android lifecycle
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if (!bindToService())
        {
            Log.v("PathFinderConf", "----------> Bind Service failed");
        }
    }

    /**
     * Service connection established, load initial preferences
     */
    @Override
    protected void onNcpMonServiceConnected()
    {
        if (this.service.isMonLibReady()) this.connected = true;
        // load proxy settings
        loadProxySettings();
        // The proxy data is loaded first, so both cached fields are filled before the fragment
        // transaction is committed.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PathFinderProxyFragment()).commit();
    }

    /**
     * raise error dialog
     * 
     * @param id id of the error dialog build by "onCreateDialog"
     */
    public void showErrorDialog(int id)
    {
        showDialog(id);
    }

    /**
     * Create error dialogs
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        switch (id)
        {
        // Ip error
        case 1000:
            builder = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so it closes only through its OK button.
            builder.setCancelable(false);
            builder.setMessage(getString(StringIds.pfpTxtErrorIp));
            builder.setTitle(getString(StringIds.pfpTxtError));
            builder.setPositiveButton("OK", new IpErrorDialogListener(this));
            dialog = builder.create();
            break;
        // Port error
        case 1001:
            builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(StringIds.pfpTxtErrorPort));
            builder.setTitle(getString(StringIds.pfpTxtError));
            builder.setPositiveButton("OK", new PortErrorDialogListener(this));
            dialog = builder.create();
            break;
        // Input too long
        case 1002:
            builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(StringIds.pfpTxtErrorToLong));
            builder.setTitle(getString(StringIds.pfpTxtError));
            builder.setPositiveButton("OK", new LongErrorDialogListener(this));
            dialog = builder.create();
            break;
        }
        // Ids other than 1000, 1001 and 1002 fall back to the superclass.
        if (dialog == null) dialog = super.onCreateDialog(id);
        return dialog;
    }

    private void loadProxySettings()
    {
        this.proxyList = this.service.monLib.GetPathFinderProxyData();
        this.activeIndex = this.service.monLib.GetActivePathFinderProxyIdx();
    }

    public List getProxyList()
    {
        return this.proxyList;
    }

    public int getActiveIndex()
    {
        return this.activeIndex;
    }

    /**
     * These writes need a connected service. They do not refresh proxyList or activeIndex, which
     * keep their last loaded values until the next service connection.
     */
    public boolean setActiveIndex(int index)
    {
        return this.service.monLib.SetActivePathFinderProxyIdx(index);
    }

    public boolean deleteAllProxies()
    {
        return this.service.monLib.DeleteAllPathFinderProxys();
    }

    public boolean addProxy(ncpmonlibPathFinderProxyData proxyData)
    {
        return this.service.monLib.AddNewPathFinderProxySetting(proxyData);
    }
}

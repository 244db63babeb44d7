/*
 * Activity that binds to the monitor service while it is resumed. Once connected, it loads the
 * sorted profile names from the service's library and shows a ProfileListFragment, which reads
 * those names back through getProfileNames. Deleting a profile and clearing saved passwords also
 * go through the service's library. The connected flag gates the library calls made by the methods
 * of this class.
 */
package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ncpmonlibProfileConfInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileListActivity extends ServiceBoundPreferenceActivity
{
    /**
     * Raw list of profile name strings, created in onCreate and refilled in place, so the
     * reference the fragment obtained stays valid.
     */
    private List profileNames = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.profileNames = new ArrayList();
    }

    @Override
    protected void onPause()
    {
        // Unbinds if either half of the binding exists, so a half-set state is also torn down.
        if ((this.service != null) || (this.bound))
        {
            unbindFromService();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A failed bind is only logged, and no names are loaded.
        if (!bindToService())
        {
            Log.v("ProfileList", "----------> Bind Service failed");
        }
    }

    @Override
    protected void onNcpMonServiceConnected()
    {
        // If the library is not ready, the connected flag is left as it was and no fragment is
        // shown.
        if (this.service.isMonLibReady())
        {
            this.connected = true;

            // Names are loaded before the fragment is created because the fragment reads them in
            // its onResume.
            loadProfileNames();
            getFragmentManager().beginTransaction().replace(android.R.id.content,
                new ProfileListFragment()).commit();
        }
    }

    public void loadProfileNames()
    {
        List profileList;
        // Returns without touching the list when not bound or not connected.
        if ((this.service == null) || (!this.bound) || (!this.connected)) {
            return;
        }

        profileList = this.service.monLib.GetProfileConfList();
        // On failure the previous names are kept.
        if (profileList == null)
        {
          Log.v("ProfileList", "GetProfileConfList failed");
        }
        else
        {
            this.profileNames.clear();
            for (int i = 0; i < profileList.size(); i++) {
                this.profileNames.add(((ncpmonlibProfileConfInfo)profileList.get(i)).profileName);
            }
            // Sorted in String natural order, which is case-sensitive: "b", "A", "a" become "A",
            // "a", "b".
            Collections.sort(this.profileNames);
        }
    }

    public List getProfileNames()
    {
        return this.profileNames;
    }

    public boolean deleteProfile(String profileName)
    {
        if ((this.service == null) || (!this.bound) || (!this.connected)) {
            return false;
        }
        // Returns false when not connected; otherwise it returns the library's own result.
        return this.service.monLib.DeleteProfile(profileName);
    }

    public void showResetPasswordDialog()
    {
        // Id 1000 must match the case in onCreateDialog.
        showDialog(1000);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId)
    {
        Dialog dlg;
        AlertDialog.Builder builder;
        switch(dialogId)
        {
        case 1000:
            builder = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so it closes only through Yes or No.
            builder.setCancelable(false);
            builder.setMessage(StringIds.configure_preference_resetpw_question);
            builder.setTitle(StringIds.configure_preference_resetpw);
            builder.setPositiveButton("Yes", new ResetPasswordsYesListener(this));
            builder.setNegativeButton("No", new ResetPasswordsNoListener(this));
            dlg = builder.create();
            break;
        default:
            dlg = super.onCreateDialog(dialogId);
            break;
        }
        return dlg;
    }
}

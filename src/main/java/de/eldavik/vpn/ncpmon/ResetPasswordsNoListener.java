/*
 * No button of the reset-password question; clicking it does nothing beyond the dialog closing
 * itself, so no passwords are cleared.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class ResetPasswordsNoListener implements DialogInterface.OnClickListener
{
    final ProfileListActivity profileList;

    ResetPasswordsNoListener(final ProfileListActivity profileList)
    {
        this.profileList = profileList;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
    }
}

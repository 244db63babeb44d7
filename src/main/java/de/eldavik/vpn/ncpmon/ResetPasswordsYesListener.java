/*
 * Yes button of the reset-password question; it makes the service's library clear the saved
 * profile passwords.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class ResetPasswordsYesListener implements DialogInterface.OnClickListener
{
    final ProfileListActivity profileList;

    ResetPasswordsYesListener(final ProfileListActivity profileList)
    {
        this.profileList = profileList;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        this.profileList.service.monLib.ClearSavedProfilePasswords();
    }
}

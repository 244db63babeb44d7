/*
 * Click handler for the OK button of the invalid-IP dialog (id 1000) in PathFinderConfigActivity.
 * A click adds nothing beyond the dialog's own dismissal.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class IpErrorDialogListener implements DialogInterface.OnClickListener
{

    final PathFinderConfigActivity owner;

    IpErrorDialogListener(PathFinderConfigActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Do nothing
    }

}

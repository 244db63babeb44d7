/*
 * Click handler for the OK button of the port error dialog (id 1001) in PathFinderConfigActivity.
 * A click adds nothing beyond the dialog's own dismissal.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class PortErrorDialogListener implements DialogInterface.OnClickListener
{

    final PathFinderConfigActivity owner;

    PortErrorDialogListener(PathFinderConfigActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Do nothing
    }
}

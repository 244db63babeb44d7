/*
 * Click handler for the OK button of the input-too-long dialog (id 1002) in
 * PathFinderConfigActivity. A click adds nothing beyond the dialog's own dismissal.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class LongErrorDialogListener implements DialogInterface.OnClickListener
{

    final PathFinderConfigActivity owner;

    LongErrorDialogListener(PathFinderConfigActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Do nothing
    }
}

/*
 * Dialog button handler for the import screen: whichever button is pressed, the import activity is
 * finished.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class ImportDialogClickListener implements DialogInterface.OnClickListener {
    
    final ImportScreen screen;

    ImportDialogClickListener (final ImportScreen scr)
    {
        screen = scr;
    }
    
    @Override
    public void onClick (DialogInterface dialog, int whichButton) {
        // finish activity
        screen.finish ();
    }
}

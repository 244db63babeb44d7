/*
 * Close-button handler that passes the click to its license dialog fragment, which then cancels
 * the dialog.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class LicenseCloseListener implements View.OnClickListener {
    
    final LicenseDialogFragment dialog;

    LicenseCloseListener (final LicenseDialogFragment dlg) {
        dialog = dlg;
    }
    
    @Override
    public void onClick (View v) {
        dialog.closeDialog (v);
    }
}

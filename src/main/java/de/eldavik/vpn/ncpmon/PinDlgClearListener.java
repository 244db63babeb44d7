/*
 * Forwards clicks on the PIN dialog's clear button to PinDlg.clearPin and keeps no state of its
 * own.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class PinDlgClearListener implements View.OnClickListener
{
    final PinDlg dialog;

    PinDlgClearListener(final PinDlg dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        dialog.clearPin();
    }
}

/*
 * Forwards clicks on the PIN dialog's submit button to PinDlg.submitPin, the same method the Enter
 * key calls.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class PinDlgSubmitListener implements View.OnClickListener
{
    final PinDlg dialog;

    PinDlgSubmitListener(final PinDlg dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        dialog.submitPin();
    }
}

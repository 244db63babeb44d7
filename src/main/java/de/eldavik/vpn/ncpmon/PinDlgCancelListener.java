/*
 * Handles the PIN dialog's cancel button: it reports an empty PIN with code 0 through
 * sendPinResult, then finishes the dialog as RESULT_CANCELED. When closeMonOnCancel is set, it
 * adds a CLOSEMON extra of 1.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Intent;
import android.view.View;

class PinDlgCancelListener implements View.OnClickListener
{
    final PinDlg dialog;

    PinDlgCancelListener(final PinDlg dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        //- return to ncpmon ------

        dialog.sendPinResult(0, "");

        final Intent intent = new Intent();
        if (dialog.closeMonOnCancel)
        {
            intent.putExtra("de.eldavik.vpn.monservice.custom.intent.option.CLOSEMON", 1);
        }
        dialog.setResult(android.app.Activity.RESULT_CANCELED, intent);
        dialog.finish();
    }
}

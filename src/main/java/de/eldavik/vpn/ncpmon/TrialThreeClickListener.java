/*
 * Third trial button: it finishes the dialog with RESULT_OK when closeButtonNumber is 3; otherwise
 * it opens Google Play through the dialog.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.view.View;

class TrialThreeClickListener implements View.OnClickListener
{
    public TrialThreeClickListener(final TrialDlg dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View whichButton)
    {
        // The countdown labels this button as close in the same case, so the label and the action
        // agree.
        if(dialog.closeButtonNumber == 3)
        {
            dialog.setResult(Activity.RESULT_OK);
            dialog.finish();
        }
        else
        {
            dialog.openGooglePlay();
        }
    }

    final TrialDlg dialog;
}

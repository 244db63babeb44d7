package de.eldavik.vpn.ncpmon;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

class PinDlgKeyListener implements View.OnKeyListener
{
    final PinDlg dialog;

    PinDlgKeyListener(final PinDlg dialog)
    {
        this.dialog = dialog;
    }

    /** Handles the "submit" key of the keyboard */
    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event)
    {
        // Enter and the IME done code both submit the PIN, once per press: on key down.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_ENTER:
                dialog.submitPin();
                break;

            case EditorInfo.IME_ACTION_DONE:
                dialog.submitPin();
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's default key handling still
        // runs.
        return false;
    }
}

/*
 * Click handler on the license info screen that shows a new license dialog fragment through the
 * screen's fragment manager under the tag "dialog".
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class LicenseButtonListener implements View.OnClickListener {

    final LicInfoScreen screen;

    LicenseButtonListener (final LicInfoScreen scr) {
        screen = scr;
    }
    
    @Override
    public void onClick (View v) {
        LicenseDialogFragment f = LicenseDialogFragment.newInstance ();
        f.show (screen.getFragmentManager(), "dialog");
    }
}

/*
 * Lets the user pick the import directory; after a positive close, the chosen value becomes the
 * screen's importDir and the whole preference screen is rebuilt.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Context;
import android.preference.ListPreference;

class ImportListPreference extends ListPreference  {
    
    final ImportScreen screen;

    ImportListPreference (final ImportScreen scr, Context context)
    {
        super (context);
        screen = scr;
    }
    
    @Override
    protected void onDialogClosed (boolean positiveResult) {
        // Calling super first lets ListPreference store the chosen entry, so getValue below
        // already returns the new value.
        super.onDialogClosed (positiveResult);
        if (positiveResult) {
            screen.importDir = this.getValue ();
            // trigger createPreferences again
            screen.setPreferenceScreen (screen.createPreferences());
        }
    }
}

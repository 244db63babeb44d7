/*
 * Starts the configuration import wizard when an import file entry is tapped. It passes the file
 * path, taken from the preference summary, and the current state of the screen's
 * delete-after-import switch.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

class ImportFileClickListener implements Preference.OnPreferenceClickListener  {
    
    final ImportScreen screen;

    ImportFileClickListener (final ImportScreen scr)
    {
        screen = scr;
    }
    
    @Override
    public boolean onPreferenceClick (Preference preference) {
        Bundle b = new Bundle();
        // determine file path
        b.putString ("ImportFileName", preference.getSummary().toString());
        // determine whether file should be deleted after import
        b.putBoolean ("ImportFileDelete", screen.deleteAfterImportSwitch.isChecked());
        Intent i = new Intent (screen.getApplicationContext(),CfgImportWizard.class);
        i.putExtras (b);
        // Request code 1 lets the import screen tell the wizard's result apart; returning true
        // marks the click as handled.
        screen.startActivityForResult (i, 1);
        return true;
    }
}

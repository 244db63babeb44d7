/*
 * Builds the general settings screen from its preference resource, then removes the
 * numeric-keyboard PIN dialog setting unless the license is the pro one. If that entry cannot be
 * found, the error is logged and the screen is still shown.
 */
package de.eldavik.vpn.ncpmon;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.LicenseCheck;

public class GeneralSettingsFragment extends PreferenceFragment {
    
    @Override
    public void onCreate (Bundle bundle) {
        super.onCreate (bundle);
        addPreferencesFromResource (LayoutIds.settingsgeneral);

        // if the license is not professional, remove the numeric pin keyboard setting
        if (!LicenseCheck.getInstance ().isProLicensed ()) {
            // The key must match the one used in the settingsgeneral resource; otherwise the
            // lookup returns null and the else branch only logs.
            Preference prefKeyboard = getPreferenceScreen ().findPreference ("settings_general_show_number_key_only_pin_dlg");
            if (prefKeyboard != null)
                getPreferenceScreen().removePreference (prefKeyboard);
            else
                Log.e ("GeneralSettings", "Can't find numeric pin keyboard preference");
        }
    }
}

/*
 * Copies a checkbox's new state into the profile's useXAuth flag and reports the change to the
 * screen.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class XAuthPrefListener implements Preference.OnPreferenceChangeListener
{
    XAuthPrefListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if(((Boolean)newValue).booleanValue() == true)
        {
            this.screen.profileConf.useXAuth = true;
        }
        else
        {
            this.screen.profileConf.useXAuth = false;
        }

        this.screen.onProfileConfChanged();
        // Returning true lets the checkbox keep the toggled state; no value is ever refused.
        return true;
    }

    final ProfileConfPrefScreen screen;
}

/*
 * Validates a new profile name and, if it passes, stores it in screen.profile.profileName and
 * notifies the screen.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileNameListener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileNameListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
        // The checks run in order. More than 39 characters shows dialog 1, an empty name shows
        // dialog 3, and a name refused by isProfileNameValid shows dialog 4. Only a name that
        // passes all three is copied.
        if (((String) newValue).length() > 39)
        {
            screen.showDialog(1);
            return false;
        }
        if (((String) newValue).equals(""))
        {
            screen.showDialog(3);
            return false;
        }
        if (!screen.isProfileNameValid((String) newValue))
        {
            screen.showDialog(4);
            return false;
        }

        screen.profile.profileName = new String((String) newValue);
        screen.onProfileChanged();

		return true;
	}
}

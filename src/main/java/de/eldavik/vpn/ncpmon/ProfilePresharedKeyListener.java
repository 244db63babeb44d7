/*
 * Copies the preshared key into screen.profile.presharedKey and calls onProfileChanged. A key
 * longer than 255 characters shows dialog 2 and is rejected, and an empty key is accepted.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfilePresharedKeyListener implements
        Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfilePresharedKeyListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
        if (((String) newValue).length() > 255)
        {
            screen.showDialog(2);
            return false;
        }

		screen.profile.presharedKey = new String((String) newValue);
		screen.onProfileChanged();

		return true;
	}
}

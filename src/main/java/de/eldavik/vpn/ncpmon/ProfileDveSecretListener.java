/*
 * Stores the DVE secret text in screen.profile.dveSecret and notifies the screen. A value longer
 * than 255 characters shows dialog 2 and is rejected; any shorter value, including an empty one,
 * is copied.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileDveSecretListener implements
        Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileDveSecretListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }


	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
        if (((String) newValue).length() > 255)
        {
            screen.showDialog(2);
            return false;
        }
        screen.profile.dveSecret = new String((String) newValue);
        screen.onProfileChanged();

		return true;
	}
}

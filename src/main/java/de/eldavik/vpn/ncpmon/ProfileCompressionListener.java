/*
 * Copies the checkbox state into screen.profile.compression and then calls onProfileChanged. Every
 * change is accepted, so the preference always keeps the new value.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileCompressionListener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileCompressionListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		if ((Boolean) newValue)
		{
		    screen.profile.compression = true;
		}
		else
		{
		    screen.profile.compression = false;
		}
		screen.onProfileChanged();

		return true;
	}
}

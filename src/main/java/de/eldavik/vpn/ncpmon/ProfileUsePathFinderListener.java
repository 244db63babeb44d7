/*
 * Copies the checkbox state into screen.profile.usePathFinder and calls onProfileChanged. Both
 * states are accepted, so the preference always keeps the new value.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileUsePathFinderListener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileUsePathFinderListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		if ((Boolean) newValue)
		{
		    screen.profile.usePathFinder = true;
		}
		else
		{
		    screen.profile.usePathFinder = false;
		}
		screen.onProfileChanged();

		return true;
	}
}

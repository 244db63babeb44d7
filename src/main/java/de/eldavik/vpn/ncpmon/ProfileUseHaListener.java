/*
 * Copies the checkbox state into screen.profile.useHa and calls onProfileChanged. Every change is
 * accepted, so the preference keeps the new state.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileUseHaListener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileUseHaListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
		if ((Boolean) newValue)
		{
		    screen.profile.useHa = true;
		}
		else
		{
		    screen.profile.useHa = false;
		}
		screen.onProfileChanged();
		return true;
	}
}

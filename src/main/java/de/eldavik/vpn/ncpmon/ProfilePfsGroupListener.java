/*
 * Stores the chosen PFS group as an int in screen.profile.pfsGroup and notifies the screen. The
 * list value must parse as an integer.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfilePfsGroupListener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfilePfsGroupListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
		final String s = new String((String) newValue);
		screen.profile.pfsGroup = Integer.parseInt(s);
		screen.onProfileChanged();

		return true;
	}
}

/*
 * Stores the selected IKE ID type as an int in screen.profile.ikeIdType and notifies the screen. A
 * non-numeric value would make Integer.parseInt throw.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileIkeIdTypeListener implements
        Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileIkeIdTypeListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
		final String s = new String((String) newValue);
		screen.profile.ikeIdType = Integer.parseInt(s);
		screen.onProfileChanged();

		return true;
	}
}

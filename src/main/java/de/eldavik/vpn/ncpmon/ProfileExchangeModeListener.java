/*
 * Stores the chosen exchange mode as an int in screen.profile.exchangeMode and notifies the
 * screen. The value must be numeric, because Integer.parseInt is not guarded here.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileExchangeModeListener implements
        Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileExchangeModeListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
		final String s = new String((String) newValue);
		screen.profile.exchangeMode = Integer.parseInt(s);
		screen.onProfileChanged();

		return true;
	}
}

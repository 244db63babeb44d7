/*
 * Same rule as for haAddr1, applied to screen.profile.haAddr2: up to 255 characters are copied and
 * the screen is notified. A longer value shows dialog 2 and is rejected.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileHaAddr2Listener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileHaAddr2Listener(final ProfileConfPrefScreen screen)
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
        screen.profile.haAddr2 = new String((String) newValue);
        screen.onProfileChanged();

		return true;
	}
}

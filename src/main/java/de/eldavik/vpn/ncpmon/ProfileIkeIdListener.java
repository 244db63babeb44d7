/*
 * Copies the IKE ID text into screen.profile.ikeId and calls onProfileChanged. Text over 255
 * characters shows dialog 2 and is refused, and empty text is accepted.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileIkeIdListener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileIkeIdListener(final ProfileConfPrefScreen screen)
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
        screen.profile.ikeId = new String((String) newValue);
        screen.onProfileChanged();

		return true;
	}
}

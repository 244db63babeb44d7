/*
 * Checks the first route entry and stores it as a string in screen.route1, not in the profile,
 * then notifies the screen.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

import de.eldavik.vpn.NcpUtils;

class ProfileRoute1Listener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileRoute1Listener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
		if (((String) newValue).equals(""))
		{
		    screen.route1 = new String("0.0.0.0/0");
		    screen.onProfileChanged();
		    return true;
		}

		if (!NcpUtils.isValidCidr((String) newValue))
		{
		    screen.showDialog(6);
		    return false;
		}

		screen.route1 = new String((String) newValue);
		screen.onProfileChanged();

		return true;
	}
}

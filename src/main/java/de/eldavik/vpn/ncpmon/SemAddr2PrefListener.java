/*
 * Applies the same checks as for the first address, but stores the result in the profile's
 * semAddr2 as an integer and reports the change.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

import de.eldavik.vpn.NcpUtils;

class SemAddr2PrefListener implements Preference.OnPreferenceChangeListener
{
	SemAddr2PrefListener(final ProfileConfPrefScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		boolean ret = false;

		// An empty entry stores 0, which clears the address, and is accepted.
		if(((String)newValue).equals(""))
		{
			this.screen.profileConf.semAddr2 = 0;
			this.screen.onProfileConfChanged();
			ret = true;
		}
		else
		{
			if(NcpUtils.isValidIpv4((String)newValue) == false)
			{
				// Returning false rejects the edit, so the preference keeps its old value. Dialog
				// 5 reports the bad input.
				ret = false;
				this.screen.showDialog(5);
			}
			else
			{
				// Only a string that passed isValidIpv4 reaches ipToInt, so the stored integer
				// always comes from a valid address.
				this.screen.profileConf.semAddr2 = NcpUtils.ipToInt((String)newValue);
				this.screen.onProfileConfChanged();
				ret = true;
			}
		}
		return ret;
	}

	final ProfileConfPrefScreen screen;
}

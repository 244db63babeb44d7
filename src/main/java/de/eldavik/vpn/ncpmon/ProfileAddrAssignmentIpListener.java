package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

import de.eldavik.vpn.NcpUtils;

class ProfileAddrAssignmentIpListener implements
        Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileAddrAssignmentIpListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		// A rejected address shows dialog 5 and leaves the profile untouched. An accepted one is
		// stored as an int through NcpUtils.ipToInt.
		if (!NcpUtils.isValidIpv4((String) newValue))
		{
		    screen.showDialog(5);
		    return false;
		}

		screen.profile.addrAssignment = NcpUtils.ipToInt((String) newValue);
		screen.onProfileChanged();

		return true;
	}
}

package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

import de.eldavik.vpn.NcpUtils;

class ProfileAddrAssignmentMaskListener implements
        Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileAddrAssignmentMaskListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		// The mask goes through the same IPv4 check as addresses. A rejection shows dialog 5 and
		// keeps the old mask.
		if (!NcpUtils.isValidIpv4((String) newValue))
		{
		    screen.showDialog(5);
		    return false;
		}

		screen.profile.addrAssignmentMask = NcpUtils.ipToInt((String) newValue);
		screen.onProfileChanged();

		return true;
	}
}

/*
 * Applies the address-assignment list choice to the profile held by ProfileConfPrefScreen, then
 * notifies the screen through onProfileChanged. Every value is accepted.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

import de.eldavik.vpn.NcpUtils;

class ProfileAddrAssignmentListener implements Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileAddrAssignmentListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
		// An empty value marks manual assignment, and the address is taken from the separate IP
		// field's current text. Any other value is itself the address and is converted with
		// NcpUtils.ipToInt.
		if (((String) newValue).equals("")) // manual
		{
		    screen.profile.addrAssignmentManualSelected = true;
		    screen.profile.addrAssignment = NcpUtils.ipToInt(screen.addrAssignmentIpPref.getText());
		}
		else
		{
		    screen.profile.addrAssignmentManualSelected = false;
		    screen.profile.addrAssignment = NcpUtils.ipToInt((String) newValue);
		}
		screen.onProfileChanged();

		return true;
	}
}

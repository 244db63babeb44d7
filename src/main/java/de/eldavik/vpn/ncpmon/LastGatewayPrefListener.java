/*
 * Copies a checkbox preference's new state into the profile's useLastGateway flag and tells the
 * screen that the profile changed.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class LastGatewayPrefListener implements Preference.OnPreferenceChangeListener
{
	LastGatewayPrefListener(final ProfileConfPrefScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if(((Boolean)newValue).booleanValue() == true)
		{
			this.screen.profileConf.useLastGateway = true;
		}
		else
		{
			this.screen.profileConf.useLastGateway = false;
		}

		this.screen.onProfileConfChanged();
		// Always true, so the checkbox accepts every toggle.
		return true;
	}

	final ProfileConfPrefScreen screen;
}

/*
 * Copies a checkbox's new state into the profile's tunRelay flag, tells the screen that the
 * profile changed, and always accepts the toggle.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class TunRelayPrefListener implements Preference.OnPreferenceChangeListener
{
	TunRelayPrefListener(final ProfileConfPrefScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if(((Boolean)newValue).booleanValue() == true)
		{
			this.screen.profileConf.tunRelay = true;
		}
		else
		{
			this.screen.profileConf.tunRelay = false;
		}

		this.screen.onProfileConfChanged();
		return true;
	}

	final ProfileConfPrefScreen screen;
}

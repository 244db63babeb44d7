/*
 * Maps a checkbox state onto the profile's integer useOtpToken field, 2 when checked and 0 when
 * not, then reports the change to the screen.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class OtpTokenPrefListener implements Preference.OnPreferenceChangeListener
{
	OtpTokenPrefListener(final ProfileConfPrefScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if(((Boolean)newValue).booleanValue() == true)
		{
			this.screen.profileConf.useOtpToken = 2;
		}
		else
		{
			this.screen.profileConf.useOtpToken = 0;
		}

		this.screen.onProfileConfChanged();
		// Every toggle is accepted.
		return true;
	}

	final ProfileConfPrefScreen screen;
}

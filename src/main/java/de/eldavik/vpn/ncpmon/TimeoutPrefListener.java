/*
 * Parses an edited timeout and stores it in the profile if it lies in 0..65536; empty input counts
 * as 0.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class TimeoutPrefListener implements Preference.OnPreferenceChangeListener
{
	TimeoutPrefListener(final ProfileConfPrefScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{

		int valInt;
		String valStr = (String)newValue;

		if(valStr.equals("") == true)
		{
			valInt = 0;
		}
		else
		{
			// Any parse failure, such as "abc" or a number beyond int range, shows dialog 7 and
			// rejects the edit.
			try
			{
				valInt = Integer.parseInt(valStr);
			}
			catch(Exception ex)
			{
				this.screen.showDialog(7);
				return false;
			}
		}

		// Both bounds are inclusive: 65536 is accepted, while 65537 and -1 are rejected.
		if((valInt < 0) || (valInt > 65536))
		{
			this.screen.showDialog(7);
			return false;
		}

		this.screen.profileConf.timeout = valInt;
		this.screen.onProfileConfChanged();
		return true;
	}

	final ProfileConfPrefScreen screen;
}

/*
 * Stores an edited user name in the profile if it has at most 255 characters; otherwise it shows
 * dialog 2 and rejects the edit.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class UserNamePrefListener implements Preference.OnPreferenceChangeListener
{
	UserNamePrefListener(final ProfileConfPrefScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue)
	{
		boolean ret;
		if(((String)newValue).length() > 0xff)
		{
			ret = false;
			this.screen.showDialog(2);
		}
		else
		{
			ret = true;
			// A new String built from the input is stored; an empty name is accepted.
			this.screen.profileConf.userName = new String((String)newValue);
			this.screen.onProfileConfChanged();
		}

		return ret;
	}

	final ProfileConfPrefScreen screen;
}

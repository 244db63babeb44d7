package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

import de.eldavik.vpn.NcpUtils;

class SubnetPrefListener implements Preference.OnPreferenceChangeListener
{
	SubnetPrefListener(final ProfileConfPrefScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		boolean ret = false;

		if(((String)newValue).equals(""))
		{
			this.screen.subnet = new String("0.0.0.0/0");
			this.screen.onProfileConfChanged();
			ret = true;
		}
		else
		{
			// An invalid value shows dialog 6 and returns false, so the preference keeps its old
			// text.
			if(NcpUtils.isValidCidr((String)newValue) == false)
			{
				ret = false;
				this.screen.showDialog(6);
			}
			else
			{
				this.screen.subnet = new String((String)newValue);
				this.screen.onProfileConfChanged();
				ret = true;
			}
		}
		return ret;
	}

	final ProfileConfPrefScreen screen;
}

/*
 * Decodes a tagged config-source value into the screen's configName and configFile. Each accepted
 * choice sets at most one of the two and clears the other.
 */
package de.eldavik.vpn.ncpmon;

import android.preference.Preference;

class ProfileConfigSourceListener implements
        Preference.OnPreferenceChangeListener
{
    final ProfileConfPrefScreen screen;

    ProfileConfigSourceListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference,
									  final Object newValue)
	{
		boolean ret = true;
		final String s = (String) newValue;
		if (s.startsWith("<none>"))
		{
		    screen.configName = null;
		    screen.configFile = null;
		    screen.onProfileChanged();
		}
		else if (s.startsWith("<config>"))
		{
		    screen.configName = s.substring(8);
		    screen.configFile = null;
		    screen.onProfileChanged();
		}
		else if (s.startsWith("<file>"))
		{
            final String newFile = s.substring(6);
            if (newFile.length() > 255)
            {
                screen.showDialog(2);
                ret = false;
            }
            else
            {
                screen.configName = null;
                screen.configFile = newFile;
                screen.onProfileChanged();
            }
		}
		else
		{
			ret = false;
		}

		return ret;
	}
}

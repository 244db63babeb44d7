package de.eldavik.vpn.ncpmon;

import android.preference.EditTextPreference;

import de.eldavik.vpn.ncpmonlibProfileSettings;

/**
 * The profile editor. SKELETON - being written (issue 4).
 */
public class ProfileConfPrefScreen extends ServiceBoundPreferenceActivity {
	public ncpmonlibProfileSettings profile;
	public ncpmonlibProfileSettings profileConf;
	public EditTextPreference addrAssignmentIpPref;
	public String configName;
	public String configFile;
	public String route1;
	public String route2;
	public String route3;
	public String route4;
	public String subnet;

	public void onProfileChanged() { }
	public void onProfileConfChanged() { }
	public boolean isProfileNameValid(String name) { return false; }
}

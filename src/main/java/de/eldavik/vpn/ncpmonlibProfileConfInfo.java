package de.eldavik.vpn;

/**
 * One entry of the profile list in the configuration screens.
 */
public class ncpmonlibProfileConfInfo {
	public String profileName;

	public ncpmonlibProfileConfInfo(String profileName) {
		this.profileName = profileName;
	}
}

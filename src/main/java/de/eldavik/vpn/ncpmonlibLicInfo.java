package de.eldavik.vpn;

/**
 * Licence information as the about screen shows it. Versions are packed as major*100 + minor.
 */
public class ncpmonlibLicInfo {
	public String productName = "";
	public int state;
	public String versionExt = "";
	public int verSw;
	public int verLic;
	public boolean isTestVer;
	public String serNr = "";
	public int secToRun;
	public int valid;
}

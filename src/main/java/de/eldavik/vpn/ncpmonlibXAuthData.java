package de.eldavik.vpn;

/**
 * An XAuth request and its answer: the profile asked for, the user and password typed, and ret
 * (true = answered, false = cancelled).
 */
public class ncpmonlibXAuthData {
	public String profileName = "";
	public String userName = "";
	public String password = "";
	public boolean ret;
}

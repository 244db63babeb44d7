package de.eldavik.vpn;

/**
 * What the screens may offer now, as the monitor last worked it out.
 */
public class ncpmonlibGuiFlags {
	public boolean connectEnabled;
	public boolean disconnectEnabled;
	public boolean profileSelectEnabled;
}

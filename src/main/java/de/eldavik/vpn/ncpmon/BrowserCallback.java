/*
 * Receives the confirmed path: current directory, a slash, then the file name.
 */
package de.eldavik.vpn.ncpmon;

public interface BrowserCallback
{
	public void onPathSelected(String path);
};

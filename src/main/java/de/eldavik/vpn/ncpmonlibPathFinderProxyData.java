/*
 * A mutable holder for one manual path finder proxy entry. Each text field starts empty and each
 * number starts at zero, and the getters and setters read and replace them with no checks.
 */
package de.eldavik.vpn;

/**
 * One manual path finder proxy setting.
 */
public class ncpmonlibPathFinderProxyData {
	/**
	 * The setters store what they are given, null included, so a getter can return null after a
	 * set even though the field starts empty.
	 */
	private String ipAddress = "";
	private String port = "";
	private String userId = "";
	private String password = "";
	private String name = "";
	private int flags;
	private int index;

	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public String getPort() { return port; }
	public void setPort(String port) { this.port = port; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getFlags() { return flags; }
	public void setFlags(int flags) { this.flags = flags; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
}

package de.eldavik.vpn;

/**
 * The connection's state and counters, as the monitor last read them from the engine.
 */
public class ncpmonlibStatisticData {
	public int connState;
	public int errorCode;
	public int licState;
	public String profileName = "";
	public int onlineTime;
	public int timeout;
	public long bytesTx;
	public long bytesRx;
	public int speed;
	public String vpnIp = "";
	public String securityMode = "";
	public String encryption = "";
}

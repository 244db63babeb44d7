/*
 * Stand-in for the store licensing library (outside code, not available here): what identifies
 * this device and app to the licence server.
 */
package com.valtavo.exception;

public class DeviceCredentials {
	final byte[] salt;
	final String packageName;
	final String deviceId;

	public DeviceCredentials(byte[] salt, String packageName, String deviceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}

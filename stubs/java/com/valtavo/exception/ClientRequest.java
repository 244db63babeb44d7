/*
 * Stand-in for the store licensing library (outside code, not available here): one licence
 * request, carrying the device credentials and the caller's nonce.
 */
package com.valtavo.exception;

import android.content.Context;

public class ClientRequest {
	final Context context;
	final DeviceCredentials credentials;
	final int nonce;

	public ClientRequest(Context context, DeviceCredentials credentials, int nonce) {
		this.context = context;
		this.credentials = credentials;
		this.nonce = nonce;
	}
}

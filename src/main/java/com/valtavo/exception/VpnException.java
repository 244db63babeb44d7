/*
 * Checked exception type with a no-message constructor and a message constructor.
 */
package com.valtavo.exception;

public class VpnException extends Exception {

	public VpnException() {
		super();
	}

	public VpnException(final String message) {
		super(message);
	}

}

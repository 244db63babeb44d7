/*
 * Stand-in for the store licensing library (outside code, not available here): an application
 * error reported by the licence check.
 */
package com.valtavo.exception;

public class n {
	private final String name;

	public n(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}

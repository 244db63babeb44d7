/*
 * Stand-in for the store licensing library (outside code, not available here): the licence-check
 * callback. a(int) allows, b(int) does not allow, a(n, int) reports an error.
 */
package com.valtavo.exception;

import com.valtavo.tunnel.sync.TunnelLock;

public interface m extends TunnelLock {
	void a(int reason);

	void b(int reason);

	void a(n error, int reason);
}

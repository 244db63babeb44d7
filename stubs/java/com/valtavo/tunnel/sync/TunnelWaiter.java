/*
 * Stand-in for the store licensing library (outside code, not available here): the type the app
 * keeps its licence checker under. waitFor checks access and answers the lock; release frees it.
 */
package com.valtavo.tunnel.sync;

public interface TunnelWaiter {
	void waitFor(TunnelLock lock) throws InterruptedException;

	void release();
}

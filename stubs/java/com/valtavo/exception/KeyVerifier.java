/*
 * Stand-in for the store licensing library (outside code, not available here). It stands in for
 * the licence server too, and that server can't be had here: every check is refused. The answer
 * comes through the callback's don't-allow method b(int), on a background thread, as a server's
 * would. No key is made or checked.
 */
package com.valtavo.exception;

import android.content.Context;

import com.valtavo.tunnel.sync.TunnelLock;
import com.valtavo.tunnel.sync.TunnelWaiter;

public class KeyVerifier implements TunnelWaiter {
	/** The reason handed to the callback: this app is not licensed. */
	public static final int NOT_LICENSED = 1;

	private final ClientRequest request;
	private Thread checkThread;

	public KeyVerifier(Context context, ClientRequest request, String publicKeyBase64) {
		this.request = request;
	}

	@Override
	public synchronized void waitFor(TunnelLock lock) throws InterruptedException {
		final m callback = (m) lock;
		checkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				callback.b(NOT_LICENSED);
			}
		}, "licence-check");
		checkThread.setDaemon(true);
		checkThread.start();
	}

	@Override
	public synchronized void release() {
		if (checkThread != null) {
			checkThread.interrupt();
			checkThread = null;
		}
	}
}

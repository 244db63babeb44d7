/*
 * Stand-in for the store licensing library (outside code, not available here): the type the app
 * keeps its licence-check callback under.
 */
package com.valtavo.tunnel.sync;

public interface TunnelLock {
}

/*
 * Callback that takes an event id and a string and returns an int result.
 */
package de.eldavik.vpn;

public interface EventHandler {
    int handleEvent(int eventId, String dataString);
}

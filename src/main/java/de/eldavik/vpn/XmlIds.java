/*
 * Three constants, 0x7f040000 to 0x7f040002, numbered in listing order under the 0x7f04 prefix.
 */
package de.eldavik.vpn;

public final class XmlIds {
    public static final int empty_preference_fragment = 0x7f040000;
    public static final int ncp_appwidget_info = 0x7f040001;
    public static final int pathfinder_proxy_fragment = 0x7f040002;
}

package de.eldavik.vpn;

/**
 * Use these constants to reference drawable resources from module.
 * 
 */
public final class DrawableResources
{
	/** Drawable ic_launcher. */
	public static final int ic_launcher = 0x7f02000f;
	/** Drawable icon. */
	public static final int icon = 0x7f020010;
	/** Drawable icon_connected. */
	public static final int icon_connected = 0x7f020011;
	/** Drawable icon_connected_firewall. */
	public static final int icon_connected_firewall = 0x7f020012;
	/** Drawable icon_connected_friendly. */
	public static final int icon_connected_friendly = 0x7f020013;
	/** Drawable icon_disconnected. */
	public static final int icon_disconnected = 0x7f020014;
	/** Drawable icon_disconnected_firewall. */
	public static final int icon_disconnected_firewall = 0x7f020015;
	/** Drawable icon_disconnected_friendly. */
	public static final int icon_disconnected_friendly = 0x7f020016;
	/** Drawable icon_expired. */
	public static final int icon_expired = 0x7f020017;
	/** Drawable icon_logical. */
	public static final int icon_logical = 0x7f020018;
	/** Drawable icon_pending. */
	public static final int icon_pending = 0x7f020019;
	/** Drawable icon_pending_firewall. */
	public static final int icon_pending_firewall = 0x7f02001a;
	/** Drawable icon_pending_friendly. */
	public static final int icon_pending_friendly = 0x7f02001b;
	/** Drawable icon_statusbar. */
	public static final int icon_statusbar = 0x7f02001c;
	/** Drawable logo. */
	public static final int logo = 0x7f02001d;
	/** Drawable v2pn. */
	public static final int v2pn = 0x7f020028;
	/** Drawable background. */
	public static final int background = 0x7f020000;
	/** Drawable building. */
	public static final int building = 0x7f020001;
	/** Drawable compressblue. */
	public static final int compressblue = 0x7f020002;
	/** Drawable compressgreen. */
	public static final int compressgreen = 0x7f020003;
	/** Drawable compressgrey. */
	public static final int compressgrey = 0x7f020004;
	/** Drawable cryptblue. */
	public static final int cryptblue = 0x7f020005;
	/** Drawable cryptgreen. */
	public static final int cryptgreen = 0x7f020006;
	/** Drawable cryptgrey. */
	public static final int cryptgrey = 0x7f020007;
	/** Drawable epseccertgreen. */
	public static final int epseccertgreen = 0x7f020008;
	/** Drawable epseccertgrey. */
	public static final int epseccertgrey = 0x7f020009;
	/** Drawable epseccertred. */
	public static final int epseccertred = 0x7f02000a;
	/** Drawable epseccertyellow. */
	public static final int epseccertyellow = 0x7f02000b;
	/** Drawable handsblue. */
	public static final int handsblue = 0x7f02000c;
	/** Drawable handsgreen. */
	public static final int handsgreen = 0x7f02000d;
	/** Drawable handsgrey. */
	public static final int handsgrey = 0x7f02000e;
	/** Drawable pathfindergreen. */
	public static final int pathfindergreen = 0x7f02001e;
	/** Drawable pingreen. */
	public static final int pingreen = 0x7f02001f;
	/** Drawable pingrey. */
	public static final int pingrey = 0x7f020020;
	/** Drawable robot. */
	public static final int robot = 0x7f020021;
	/** Drawable smartcardblue. */
	public static final int smartcardblue = 0x7f020022;
	/** Drawable smartcardgreen. */
	public static final int smartcardgreen = 0x7f020023;
	/** Drawable tunnelgreen. */
	public static final int tunnelgreen = 0x7f020024;
	/** Drawable tunnellogical. */
	public static final int tunnellogical = 0x7f020025;
	/** Drawable tunnelorange. */
	public static final int tunnelorange = 0x7f020026;
	/** Drawable tunnelyellow. */
	public static final int tunnelyellow = 0x7f020027;
	/** Drawable worldblue. */
	public static final int worldblue = 0x7f020029;
	/** Drawable worldgreen. */
	public static final int worldgreen = 0x7f02002a;
	/** Drawable worldgrey. */
	public static final int worldgrey = 0x7f02002b;
}

/*
 * Four constants, 0x7f090000 to 0x7f090003, numbered in listing order under their own 0x7f09
 * prefix.
 */
package de.eldavik.vpn;

public final class MenuIds {
    public static final int log_options = 0x7f090000;
    public static final int main_options = 0x7f090001;
    public static final int main_options_vss = 0x7f090002;
    public static final int profile_conf_options = 0x7f090003;
}

/*
 * Integer constants 0x7f030000 to 0x7f030018: 25 values that step by one in the same alphabetical
 * order as the names, with no gap and no repeat. Their 0x7f03 high half is not shared with
 * ViewIds, MenuIds or XmlIds, so no value here equals one there.
 */
package de.eldavik.vpn;

public final class LayoutIds {
    public static final int importwizardactivity = 0x7f030000;
    public static final int importwizarderror = 0x7f030001;
    public static final int importwizardkey = 0x7f030002;
    public static final int importwizardpage = 0x7f030003;
    public static final int importwizardprogress = 0x7f030004;
    public static final int importwizardselection = 0x7f030005;
    public static final int importwizardxauth = 0x7f030006;
    public static final int licensefragment = 0x7f030007;
    public static final int licinfo = 0x7f030008;
    public static final int log = 0x7f030009;
    public static final int loglevel = 0x7f03000a;
    public static final int main = 0x7f03000b;
    public static final int mainvss = 0x7f03000c;
    public static final int managespace = 0x7f03000d;
    public static final int paramunlockdlg = 0x7f03000e;
    public static final int pindlg = 0x7f03000f;
    public static final int profilelist = 0x7f030010;
    public static final int profilelistitem = 0x7f030011;
    public static final int rsupasswddlg = 0x7f030012;
    public static final int settingsgeneral = 0x7f030013;
    public static final int statistics = 0x7f030014;
    public static final int trace = 0x7f030015;
    public static final int trialdialog = 0x7f030016;
    public static final int widgetlayout = 0x7f030017;
    /**
     * Highest value in the run, so the next unused value here is 0x7f030019.
     */
    public static final int xauthdlg = 0x7f030018;
}

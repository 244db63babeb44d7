/*
 * Integer constants that fill 0x7f0a0000 through 0x7f0a008c, all 141 values with no gap and no
 * repeat, so the next unused value here is 0x7f0a008d. Names are listed alphabetically while
 * values follow another order, so neighbouring lines rarely hold neighbouring numbers. The 0x7f0a
 * high half differs from LayoutIds, MenuIds and XmlIds, so no value here matches one there.
 */
package de.eldavik.vpn;

public final class ViewIds {
    public static final int ScrlView = 0x7f0a0019;
    public static final int android_profilelist = 0x7f0a0055;
    public static final int btnClose = 0x7f0a001b;
    public static final int btnImport = 0x7f0a0042;
    public static final int btnNext = 0x7f0a0001;
    public static final int checkBoxProfile = 0x7f0a0010;
    public static final int confBtnRevert = 0x7f0a008c;
    public static final int confBtnSave = 0x7f0a008b;
    public static final int editKey = 0x7f0a0006;
    public static final int editXauthPassword1 = 0x7f0a0016;
    public static final int editXauthPassword2 = 0x7f0a0018;
    public static final int editXauthUserId = 0x7f0a0014;
    public static final int icon = 0x7f0a001c;
    public static final int imgAnimation = 0x7f0a002e;
    public static final int imgAnimationVss = 0x7f0a0040;
    public static final int imgBtn = 0x7f0a006d;
    public static final int imgNcpLogo = 0x7f0a003e;
    public static final int importProgressScrollView = 0x7f0a0002;
    public static final int importProgressTxt = 0x7f0a0009;
    public static final int importSelectionProfilesLayout = 0x7f0a000d;
    public static final int importSelectionScrollView = 0x7f0a000c;
    /**
     * Holds 0x0000, the bottom of the range. The names tied to import (importWizardFragment,
     * btnNext, the txtImport and import prefixed names, editKey, text, checkBoxProfile, spnProfile
     * and the editXauth fields) take the 25 values 0x0000 to 0x0018.
     */
    public static final int importWizardFragment = 0x7f0a0000;
    public static final int layoutEncryption = 0x7f0a003a;
    public static final int layout = 0x7f0a006c;
    /**
     * logCaptionTxt 0x27, logScrollView 0x28 and logBody 0x29 are consecutive, and the three
     * num...DebugLevel constants follow at 0x2a to 0x2c.
     */
    public static final int logBody = 0x7f0a0029;
    /**
     * logBtnStartStop 0x65, logBtnClear 0x66 and logBtnLogLevel 0x67 are consecutive.
     * logMenuStartStop 0x7d and logMenuShowType 0x7e sit just below the mainBtn run.
     */
    public static final int logBtnClear = 0x7f0a0066;
    public static final int logBtnLogLevel = 0x7f0a0067;
    public static final int logBtnStartStop = 0x7f0a0065;
    public static final int logCaptionTxt = 0x7f0a0027;
    public static final int logMenuShowType = 0x7f0a007e;
    public static final int logMenuStartStop = 0x7f0a007d;
    public static final int logScrollView = 0x7f0a0028;
    /**
     * The twelve mainBtn constants take 0x7f to 0x8a, starting at mainBtnTest. confBtnSave 0x8b
     * and confBtnRevert 0x8c close the range.
     */
    public static final int mainBtnAbout = 0x7f0a0087;
    public static final int mainBtnConfigure = 0x7f0a0083;
    public static final int mainBtnConnect = 0x7f0a0080;
    public static final int mainBtnExit = 0x7f0a0088;
    public static final int mainBtnExportLogs = 0x7f0a008a;
    public static final int mainBtnImport = 0x7f0a0084;
    public static final int mainBtnImportConf = 0x7f0a0089;
    public static final int mainBtnLog = 0x7f0a0082;
    public static final int mainBtnResetPin = 0x7f0a0085;
    public static final int mainBtnStatistic = 0x7f0a0081;
    public static final int mainBtnTest = 0x7f0a007f;
    public static final int mainBtnUnlockParams = 0x7f0a0086;
    /**
     * mainSwitchConnect is 0x3f and mainSwitchConnectVss is 0x41, with imgAnimationVss 0x40
     * between them.
     */
    public static final int mainSwitchConnect = 0x7f0a003f;
    public static final int mainSwitchConnectVss = 0x7f0a0041;
    /**
     * The manageSpace constants fill 0x43 to 0x49, from manageSpaceTxt up to manageSpaceBtnDelete,
     * just above btnImport 0x42.
     */
    public static final int manageSpaceBtnDelete = 0x7f0a0049;
    public static final int manageSpaceChkCaCerts = 0x7f0a0044;
    public static final int manageSpaceChkCerts = 0x7f0a0045;
    public static final int manageSpaceChkConfiguration = 0x7f0a0047;
    public static final int manageSpaceChkDebugFile = 0x7f0a0048;
    public static final int manageSpaceChkLogfiles = 0x7f0a0046;
    public static final int manageSpaceTxt = 0x7f0a0043;
    public static final int numCapiDebugLevel = 0x7f0a002c;
    public static final int numDriverDebugLevel = 0x7f0a002a;
    public static final int numPppDebugLevel = 0x7f0a002b;
    /**
     * The paramUnlock run spans 0x4a to 0x4f. Each Lbl value sits one below its Edit partner,
     * followed by BtnOk and then BtnCancel.
     */
    public static final int paramUnlockBtnCancel = 0x7f0a004f;
    public static final int paramUnlockBtnOk = 0x7f0a004e;
    public static final int paramUnlockEditPass = 0x7f0a004d;
    public static final int paramUnlockEditUserId = 0x7f0a004b;
    public static final int paramUnlockLblPass = 0x7f0a004c;
    public static final int paramUnlockLblUserId = 0x7f0a004a;
    /**
     * The pin run spans 0x50 to 0x54. In each of the pin, paramUnlock, rsuPasswd and xauth runs,
     * BtnOk is one below BtnCancel.
     */
    public static final int pinBtnCancel = 0x7f0a0054;
    public static final int pinBtnOk = 0x7f0a0053;
    public static final int pinCaptionTxt = 0x7f0a0050;
    public static final int pinChkShowPin = 0x7f0a0052;
    public static final int pinEditPin = 0x7f0a0051;
    /**
     * The rsuPasswd run spans 0x56 to 0x5c: the caption first, then Lbl/Edit pairs, then the two
     * buttons. android_profilelist 0x55 separates it from the pin run.
     */
    public static final int rsuPasswdBtnCancel = 0x7f0a005c;
    public static final int rsuPasswdBtnOk = 0x7f0a005b;
    public static final int rsuPasswdCaptionTxt = 0x7f0a0056;
    public static final int rsuPasswdEditAuth = 0x7f0a005a;
    public static final int rsuPasswdEditUserId = 0x7f0a0058;
    public static final int rsuPasswdLblAuth = 0x7f0a0059;
    public static final int rsuPasswdLblUserId = 0x7f0a0057;
    public static final int spnProfile = 0x7f0a0012;
    /**
     * The seven statVal constants fill 0x5e to 0x64, directly after textView1 0x5d.
     */
    public static final int statValEncryption = 0x7f0a0064;
    public static final int statValSecurityMode = 0x7f0a0063;
    public static final int statValTimeOnline = 0x7f0a005e;
    public static final int statValTimeout = 0x7f0a005f;
    public static final int statValTotalRx = 0x7f0a0061;
    public static final int statValTotalTx = 0x7f0a0060;
    public static final int statValVpnIp = 0x7f0a0062;
    public static final int text = 0x7f0a0007;
    public static final int textView1 = 0x7f0a005d;
    /**
     * trial_dlg_txt 0x68 precedes the three close constants at 0x69 to 0x6b. layout 0x6c, imgBtn
     * 0x6d and txtProfileName 0x6e follow.
     */
    public static final int trial_dlg_close_1 = 0x7f0a0069;
    public static final int trial_dlg_close_2 = 0x7f0a006a;
    public static final int trial_dlg_close_3 = 0x7f0a006b;
    public static final int trial_dlg_txt = 0x7f0a0068;
    public static final int txtEncryption = 0x7f0a003c;
    public static final int txtError = 0x7f0a002f;
    public static final int txtImportErrorCaption = 0x7f0a0003;
    public static final int txtImportErrorText1 = 0x7f0a0004;
    public static final int txtImportKeyHeader = 0x7f0a0005;
    public static final int txtImportProgressHeader = 0x7f0a0008;
    public static final int txtImportSelectionHeader = 0x7f0a000a;
    public static final int txtImportSelectionSelect = 0x7f0a000b;
    public static final int txtImportXauthHeader1 = 0x7f0a000e;
    public static final int txtImportXauthHeader2 = 0x7f0a000f;
    public static final int txtImportXauthTitlePassword1 = 0x7f0a0015;
    public static final int txtImportXauthTitlePassword2 = 0x7f0a0017;
    public static final int txtImportXauthTitleProfile = 0x7f0a0011;
    public static final int txtImportXauthTitleUserId = 0x7f0a0013;
    public static final int txtInstProduct = 0x7f0a001e;
    public static final int txtInstProduct2 = 0x7f0a001f;
    public static final int txtInstVersion = 0x7f0a0020;
    public static final int txtLblEncryption = 0x7f0a003b;
    /**
     * Each txtLbl value is one below its txt partner, for example txtLblTotalTx 0x30 and
     * txtTotalTx 0x31, across 0x30 to 0x39. layoutEncryption 0x3a, txtLblEncryption 0x3b and
     * txtEncryption 0x3c follow.
     */
    public static final int txtLblSpeed = 0x7f0a0034;
    public static final int txtLblTimeOnline = 0x7f0a0036;
    public static final int txtLblTimeout = 0x7f0a0038;
    public static final int txtLblTotalRx = 0x7f0a0032;
    public static final int txtLblTotalTx = 0x7f0a0030;
    /**
     * The txtLic and txtInst constants together take the ten values 0x1d to 0x26, ending with
     * txtLicense.
     */
    public static final int txtLicInstalledVersion = 0x7f0a001d;
    public static final int txtLicLicensedVersion = 0x7f0a0021;
    public static final int txtLicProduct = 0x7f0a0022;
    public static final int txtLicSerial = 0x7f0a0024;
    public static final int txtLicType = 0x7f0a0025;
    public static final int txtLicVersion = 0x7f0a0023;
    public static final int txtLicense = 0x7f0a0026;
    public static final int txtProfileName = 0x7f0a006e;
    public static final int txtSpace3 = 0x7f0a002d;
    public static final int txtSpaceStatisticLogo = 0x7f0a003d;
    public static final int txtSpeed = 0x7f0a0035;
    public static final int txtTimeOnline = 0x7f0a0037;
    public static final int txtTimeout = 0x7f0a0039;
    public static final int txtTotalRx = 0x7f0a0033;
    public static final int txtTotalTx = 0x7f0a0031;
    public static final int webview = 0x7f0a001a;
    /**
     * The xauth run is 14 values, 0x6f to 0x7c. Each ...Txt value is one below its xauthEdit
     * partner, and the run ends with xauthChkSave, BtnOk and BtnCancel.
     */
    public static final int xauthBtnCancel = 0x7f0a007c;
    public static final int xauthBtnOk = 0x7f0a007b;
    public static final int xauthChkSave = 0x7f0a007a;
    public static final int xauthDomainnameTxt = 0x7f0a0078;
    public static final int xauthEditDomainname = 0x7f0a0079;
    public static final int xauthEditPassword1 = 0x7f0a0073;
    public static final int xauthEditPassword2 = 0x7f0a0075;
    public static final int xauthEditTokencode = 0x7f0a0077;
    public static final int xauthEditUsername = 0x7f0a0071;
    public static final int xauthHeadTxt = 0x7f0a006f;
    public static final int xauthPassword1Txt = 0x7f0a0072;
    public static final int xauthPassword2Txt = 0x7f0a0074;
    public static final int xauthTokencodeTxt = 0x7f0a0076;
    public static final int xauthUsernameTxt = 0x7f0a0070;
}

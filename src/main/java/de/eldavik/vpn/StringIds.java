/*
 * Gives the app a name for each text resource by copying the int from the R.string field of the
 * same name, so callers can write StringIds.x instead of R.string.x. Every field is public static
 * final int, and every initializer reads exactly the R.string field that shares its name. The
 * fields are grouped under Javadoc headings or blank lines by name prefix: service labels,
 * settings, general texts, configuration, import, licence, logs, menus, statistics and long runs
 * of error texts. No method looks anything up or converts anything; a caller passes a field's
 * value to whatever resource lookup it uses. Renaming a field or its resource on only one side
 * breaks compilation here.
 */
package de.eldavik.vpn;

/**
 * String resource ids used by the app.
 */
public final class StringIds {

    /**
     * VPN service labels
     */
    public static final int vpn_service_label = R.string.vpn_service_label;
    /**
     * The class is final and declares no constructor, so Java supplies a public no-argument one.
     * An instance would carry no state, and all use goes through these static fields. This label
     * and the one above differ only by the suffix v2pn, and nothing in this class chooses between
     * them, so the code that shows the service label picks which id to read.
     */
    public static final int vpn_service_label_v2pn = R.string.vpn_service_label_v2pn;

    /**
     * VPN - general settings
     */
    public static final int generalSettingsHideNotificationIcon = R.string.generalSettingsHideNotificationIcon;
    /**
     * Each initializer reads a field of R.string. If that field is a constant variable, Java makes
     * this one a constant too: callers inline the int, and it can serve as a switch case label. If
     * not, the value is set when StringIds is first initialized, and case labels cannot use it.
     */
    public static final int generalSettingsHideStatMain = R.string.generalSettingsHideStatMain;
    /**
     * The misspelling Keybord is copied from the resource name. Correcting only the field or only
     * the resource stops the initializer from compiling, so both names have to change together.
     */
    public static final int generalSettingsShowOnlyNumKeybordPin = R.string.generalSettingsShowOnlyNumKeybordPin;

    /**
     * General strings
     */
    public static final int app_name = R.string.app_name;
    /**
     * These general ids have no screen prefix. Every caller that reads one of them gets the same
     * resource, so editing the text behind btnOk or btnCancel changes every place that uses that
     * id.
     */
    public static final int btnOk = R.string.btnOk;
    public static final int btnCancel = R.string.btnCancel;
    public static final int dlgHeaderTxt = R.string.dlgHeaderTxt;
    /**
     * This name uses underscores while its neighbours use camelCase. The spelling follows the
     * resource name unchanged, because the class copies each name exactly.
     */
    public static final int empty_preference_fragment_title = R.string.empty_preference_fragment_title;

    /**
     * VPN Conf - general settings
     */
    public static final int confGenSettingsHideStatMainTitle = R.string.confGenSettingsHideStatMainTitle;
    /**
     * Each of these three settings has a Title field and a Summary field, and the names line up
     * with the three generalSettings ids above. No code in this class links them, so keeping a
     * setting's title, summary and label consistent is up to the resources and their callers.
     */
    public static final int confGenSettingsHideStatMainSummary = R.string.confGenSettingsHideStatMainSummary;
    public static final int confGenSettingsHideNotificationIconTitle = R.string.confGenSettingsHideNotificationIconTitle;
    public static final int confGenSettingsHideNotificationIconSummary = R.string.confGenSettingsHideNotificationIconSummary;
    public static final int confGenSettingsNumKeyboardPinTitle = R.string.confGenSettingsNumKeyboardPinTitle;
    public static final int confGenSettingsNumKeyboardPinSummary = R.string.confGenSettingsNumKeyboardPinSummary;

    /**
     * VPN Conf
     */
    public static final int confProfiles = R.string.confProfiles;
    /**
     * confProfiles and confGeneral are camelCase, while the configure_preference ids that follow
     * keep underscores. Both styles come straight from their resource names.
     */
    public static final int confGeneral = R.string.confGeneral;
    public static final int configure_preference_pathfinder = R.string.configure_preference_pathfinder;
    public static final int configure_preference_profiles = R.string.configure_preference_profiles;
    public static final int configure_preference_delete_btn = R.string.configure_preference_delete_btn;
    /**
     * Reset-password has two ids, one for the action and one for its question. Each one resolves
     * separately, so a dialog that shows both needs two lookups.
     */
    public static final int configure_preference_resetpw = R.string.configure_preference_resetpw;
    public static final int configure_preference_resetpw_question = R.string.configure_preference_resetpw_question;

    /**
     * VPN API error message box
     */
    public static final int MsgBoxVpnApiErrorTitle = R.string.MsgBoxVpnApiErrorTitle;
    /**
     * The error box's title and text are separate ids, so building the box takes two lookups.
     * Nothing here passes details of the error into the text.
     */
    public static final int MsgBoxVpnApiErrorText = R.string.MsgBoxVpnApiErrorText;

    /**
     * Info Main
     */
    public static final int statusInitError = R.string.statusInitError;
    /**
     * Three status ids. No code in this class says which service state selects which id, so that
     * choice lives with the caller that shows the status.
     */
    public static final int statusInitOk = R.string.statusInitOk;
    public static final int statusServiceStopped = R.string.statusServiceStopped;

    /**
     * Monlib status
     */
    public static final int statusMonlibInitError = R.string.statusMonlibInitError;
    /**
     * This pair mirrors the statusInit pair above with a Monlib prefix; the two pairs are separate
     * resources with separate values.
     */
    public static final int statusMonlibInitOk = R.string.statusMonlibInitOk;

    /**
     * Trialdialog
     */
    public static final int trialDlgCloseFormat = R.string.trialDlgCloseFormat;
    /**
     * Four trial-dialog ids. Whether a text takes format arguments is fixed by the resource
     * itself, not by this int, so a caller must match whatever placeholders the resource holds.
     */
    public static final int trialDlgMsg = R.string.trialDlgMsg;
    public static final int trialDlgClose = R.string.trialDlgClose;
    public static final int trialDlgCloseGooglePlay = R.string.trialDlgCloseGooglePlay;

    /**
     * Errormessages
     */
    public static final int libMsgNone = R.string.libMsgNone;
    /**
     * The lib ids are declared in no numeric order, and no code here ties them to result codes. A
     * caller that turns a numeric result into one of these messages needs its own table, and
     * reordering these declarations changes no value.
     */
    public static final int libInfoNone = R.string.libInfoNone;
    public static final int libErrPkiError = R.string.libErrPkiError;
    public static final int libErrPkiNoSmartcard = R.string.libErrPkiNoSmartcard;
    public static final int libErrInvalidKey = R.string.libErrInvalidKey;
    public static final int libErrInvalidKeyProduct = R.string.libErrInvalidKeyProduct;
    public static final int libErrInvalidKeyType = R.string.libErrInvalidKeyType;
    public static final int libErrCreatePhonebook = R.string.libErrCreatePhonebook;
    public static final int libErrInvalidKeyToNew = R.string.libErrInvalidKeyToNew;
    /**
     * The misspelling Keysn is copied from the resource name, like every other name in this class.
     */
    public static final int libErrKeysnSaving = R.string.libErrKeysnSaving;
    public static final int libActiCheckExpired = R.string.libActiCheckExpired;
    public static final int libActiCheckNoConnect = R.string.libActiCheckNoConnect;
    public static final int libErrOpenLogfile = R.string.libErrOpenLogfile;
    public static final int libErrLoadPhonebook = R.string.libErrLoadPhonebook;
    public static final int libErrMif32Failed = R.string.libErrMif32Failed;
    /**
     * The Info variants sit apart from their base ids. For example, libErrMif32Failed and
     * libErrMif32FailedInfo are separate fields with separate values, so showing both texts takes
     * two lookups.
     */
    public static final int libErrMif32FailedInfo = R.string.libErrMif32FailedInfo;
    public static final int libErrInvalidKeyToNewInfo = R.string.libErrInvalidKeyToNewInfo;
    public static final int libErrInvalidKeyOem = R.string.libErrInvalidKeyOem;
    /**
     * This is the last of the lib ids. The readLlsFile block after the blank line is a separate
     * run, even though no Javadoc heading marks it.
     */
    public static final int libErrMifGetMibFailed = R.string.libErrMifGetMibFailed;

    /**
     * Thirteen readLlsFile ids. No code links them to read results, so their order here carries no
     * meaning, and a caller choosing among them keeps that mapping itself.
     */
    public static final int readLlsFileErrOpenDb = R.string.readLlsFileErrOpenDb;
    public static final int readLlsFileErrWrongProduct = R.string.readLlsFileErrWrongProduct;
    public static final int readLlsFileErrWrongVersion = R.string.readLlsFileErrWrongVersion;
    public static final int readLlsFileErrWrongOem = R.string.readLlsFileErrWrongOem;
    public static final int readLlsFileErrInvalidSfw = R.string.readLlsFileErrInvalidSfw;
    public static final int readLlsFileErrFileReadError = R.string.readLlsFileErrFileReadError;
    public static final int readLlsFileErrLowMem = R.string.readLlsFileErrLowMem;
    public static final int readLlsFileErrFileIncludesNoKey = R.string.readLlsFileErrFileIncludesNoKey;
    public static final int readLlsFileErrFileOpenFailed = R.string.readLlsFileErrFileOpenFailed;
    public static final int readLlsFileErrFileDoesNotExist = R.string.readLlsFileErrFileDoesNotExist;
    public static final int readLlsFileErrUnknown = R.string.readLlsFileErrUnknown;
    public static final int readLlsFileErrCheckSuccess = R.string.readLlsFileErrCheckSuccess;
    /**
     * This id ends the readLlsFile run. A new outcome of the same kind needs a new resource and a
     * matching field here, because no lookup by name exists in this class.
     */
    public static final int readLlsFileErrLicAuto = R.string.readLlsFileErrLicAuto;

    /**
     * The import ids run as importScreen, importErr, importDelete, importClear, importExport and
     * importImportDir. None of them depends on another, so adding or dropping one affects only the
     * callers of that field.
     */
    public static final int importScreenConfiguration = R.string.importScreenConfiguration;
    public static final int importScreenUserCerts = R.string.importScreenUserCerts;
    public static final int importScreenCACerts = R.string.importScreenCACerts;
    public static final int importScreenExport = R.string.importScreenExport;
    public static final int importScreenClear = R.string.importScreenClear;
    public static final int importScreenLicFile = R.string.importScreenLicFile;
    public static final int importErrMsgBoxTitle = R.string.importErrMsgBoxTitle;
    public static final int importErrNotAvailable = R.string.importErrNotAvailable;
    public static final int importDeleteAfterImport = R.string.importDeleteAfterImport;
    public static final int importClearUserCerts = R.string.importClearUserCerts;
    public static final int importClearCaCerts = R.string.importClearCaCerts;
    public static final int importClearLogs = R.string.importClearLogs;
    public static final int importExportLogs = R.string.importExportLogs;
    /**
     * The name ends in a lowercase run after the capital N. It is used as it stands, matching its
     * resource exactly.
     */
    public static final int importExportNcpphoneCfg = R.string.importExportNcpphoneCfg;
    public static final int importImportDir = R.string.importImportDir;

    /**
     * The numbers in confErrMaxLength39 and confErrMaxLength255 are part of the field names only.
     * No length check lives in this class, so any validation that shows these messages must carry
     * its own limits.
     */
    public static final int confErrTitle = R.string.confErrTitle;
    public static final int confErrMaxLength39 = R.string.confErrMaxLength39;
    public static final int confErrMaxLength255 = R.string.confErrMaxLength255;
    public static final int confErrEmptyName = R.string.confErrEmptyName;
    public static final int confErrUniqueName = R.string.confErrUniqueName;
    public static final int confErrIpAddress = R.string.confErrIpAddress;
    public static final int confErrVpnNet = R.string.confErrVpnNet;
    /**
     * This id closes the confErr run. A new validation message needs both a resource and a field
     * here before code can refer to it through StringIds.
     */
    public static final int confErrTimeoutRange = R.string.confErrTimeoutRange;

    /**
     * The import_wizard ids keep underscores. Numbered pairs such as header1 and header2, or
     * password1 and password2, are separate resources, so each one needs its own lookup.
     */
    public static final int import_wizard_key_header = R.string.import_wizard_key_header;
    public static final int import_wizard_selection_header = R.string.import_wizard_selection_header;
    public static final int import_wizard_selection_select = R.string.import_wizard_selection_select;
    public static final int import_wizard_xauth_header1 = R.string.import_wizard_xauth_header1;
    public static final int import_wizard_xauth_header2 = R.string.import_wizard_xauth_header2;
    public static final int import_wizard_xauth_usesame = R.string.import_wizard_xauth_usesame;
    public static final int import_wizard_xauth_profile_select = R.string.import_wizard_xauth_profile_select;
    public static final int import_wizard_xauth_profile = R.string.import_wizard_xauth_profile;
    public static final int import_wizard_xauth_userid = R.string.import_wizard_xauth_userid;
    public static final int import_wizard_xauth_password1 = R.string.import_wizard_xauth_password1;
    public static final int import_wizard_xauth_password2 = R.string.import_wizard_xauth_password2;
    public static final int import_wizard_progress_header = R.string.import_wizard_progress_header;
    public static final int import_wizard_error_caption = R.string.import_wizard_error_caption;
    public static final int import_wizard_error_ext2ini_failed = R.string.import_wizard_error_ext2ini_failed;
    /**
     * The error-caption, error and error_box ids are three separate families of fields. A caller
     * that shows an error box and its text reads one id from each family it needs.
     */
    public static final int import_wizard_error_compareprofiles_failed = R.string.import_wizard_error_compareprofiles_failed;
    public static final int import_wizard_error_api_too_low = R.string.import_wizard_error_api_too_low;
    public static final int import_wizard_error_box_title = R.string.import_wizard_error_box_title;
    public static final int import_wizard_error_box_decrypt = R.string.import_wizard_error_box_decrypt;
    public static final int import_wizard_error_box_password_confirmation = R.string.import_wizard_error_box_password_confirmation;
    /**
     * The next and finish button ids are separate, so a wizard that relabels one button on its
     * last step switches between two ids rather than changing one text.
     */
    public static final int import_wizard_button_next = R.string.import_wizard_button_next;
    public static final int import_wizard_button_finish = R.string.import_wizard_button_finish;

    /**
     * The licInfoScreen ids are followed by three license_ ids. The spelling licInfo versus
     * license and the mix of camelCase and underscores follow the resource names exactly.
     */
    public static final int licInfoScreenType = R.string.licInfoScreenType;
    public static final int licInfoScreenVersion = R.string.licInfoScreenVersion;
    public static final int licInfoScreenInstalled = R.string.licInfoScreenInstalled;
    public static final int licInfoScreenLicensed = R.string.licInfoScreenLicensed;
    public static final int licInfoScreenSerial = R.string.licInfoScreenSerial;
    public static final int licInfoScreenTrialNotStarted = R.string.licInfoScreenTrialNotStarted;
    public static final int licInfoScreenTrialExpired = R.string.licInfoScreenTrialExpired;
    /**
     * Any placeholder for a number of days would sit in the resource, not in this int. This class
     * passes no arguments along with an id.
     */
    public static final int licInfoScreenTrialValidDays = R.string.licInfoScreenTrialValidDays;
    public static final int licInfoScreenFullVersion = R.string.licInfoScreenFullVersion;
    public static final int licInfoScreenLicRevoked = R.string.licInfoScreenLicRevoked;
    public static final int licInfoScreenLlsPrepared = R.string.licInfoScreenLlsPrepared;
    public static final int licInfoScreenLServer = R.string.licInfoScreenLServer;
    public static final int licInfoScreenSEM = R.string.licInfoScreenSEM;
    public static final int licInfoScreenCheckValid = R.string.licInfoScreenCheckValid;
    public static final int licInfoScreenNotSemBind = R.string.licInfoScreenNotSemBind;
    public static final int licInfoScreenShowLicense = R.string.licInfoScreenShowLicense;
    /**
     * These three ids keep underscores while the licInfoScreen ids above are camelCase; both copy
     * their resource names unchanged.
     */
    public static final int license_title = R.string.license_title;
    public static final int license_accept = R.string.license_accept;
    public static final int license_close = R.string.license_close;

    /**
     * The log ids come in pairs per type, Log and Trace, for both caption and show-type. Start,
     * stop, clear and level each have one id.
     */
    public static final int logTxtCaptionLog = R.string.logTxtCaptionLog;
    public static final int logTxtCaptionTrace = R.string.logTxtCaptionTrace;
    public static final int logTxtShowTypeLog = R.string.logTxtShowTypeLog;
    public static final int logTxtShowTypeTrace = R.string.logTxtShowTypeTrace;
    public static final int logTxtStart = R.string.logTxtStart;
    public static final int logTxtStop = R.string.logTxtStop;
    public static final int logTxtClear = R.string.logTxtClear;
    public static final int logTxtLogLevel = R.string.logTxtLogLevel;

    /**
     * The loglevel dialog has its own Set and Cancel ids, separate from the general btnOk and
     * btnCancel. Editing the general button texts leaves this dialog unchanged.
     */
    public static final int loglevelTxtTitle = R.string.loglevelTxtTitle;
    public static final int loglevelTxtDriverDebug = R.string.loglevelTxtDriverDebug;
    public static final int loglevelTxtPppDebug = R.string.loglevelTxtPppDebug;
    public static final int loglevelTxtCapiDebug = R.string.loglevelTxtCapiDebug;
    public static final int loglevelTxtSet = R.string.loglevelTxtSet;
    public static final int loglevelTxtCancel = R.string.loglevelTxtCancel;

    /**
     * The main-menu ids hold only ints. The order in which any menu shows its entries is decided
     * where the menu is built, not by the order of these fields.
     */
    public static final int mainMenuConnect = R.string.mainMenuConnect;
    public static final int mainMenuStats = R.string.mainMenuStats;
    public static final int mainMenuLog = R.string.mainMenuLog;
    public static final int mainMenuConfigure = R.string.mainMenuConfigure;
    public static final int mainMenuImportConf = R.string.mainMenuImportConf;
    public static final int mainMenuImport = R.string.mainMenuImport;
    public static final int mainMenuAbout = R.string.mainMenuAbout;
    /**
     * Unlock and lock have separate ids, so a menu that toggles between them reads a different id
     * for each state.
     */
    public static final int mainMenuUnlockParams = R.string.mainMenuUnlockParams;
    public static final int mainMenuLockParams = R.string.mainMenuLockParams;
    public static final int mainMenuExportLogs = R.string.mainMenuExportLogs;
    public static final int mainMenuClose = R.string.mainMenuClose;
    public static final int mainMenuResetPin = R.string.mainMenuResetPin;

    /**
     * The main button and switch ids. Connect, Stop and Disconnect are three separate resources,
     * so a button whose label follows the connection state switches between ids.
     */
    public static final int mainBtnConnect = R.string.mainBtnConnect;
    public static final int mainBtnStop = R.string.mainBtnStop;
    public static final int mainBtnDisconnect = R.string.mainBtnDisconnect;
    public static final int mainSwitchOn = R.string.mainSwitchOn;
    public static final int mainSwitchOff = R.string.mainSwitchOff;
    /**
     * This default-value id is separate from the stat captions after it. A caller that has no live
     * value can show it in place of a number.
     */
    public static final int mainStatDefValue = R.string.mainStatDefValue;
    public static final int mainStatTotalTx = R.string.mainStatTotalTx;
    public static final int mainStatTotalRx = R.string.mainStatTotalRx;
    public static final int mainStatSpeed = R.string.mainStatSpeed;
    public static final int mainStatTimeOnline = R.string.mainStatTimeOnline;
    public static final int mainStatTimeout = R.string.mainStatTimeout;
    public static final int mainStatEncryption = R.string.mainStatEncryption;
    public static final int mainSpnChooseProfile = R.string.mainSpnChooseProfile;
    public static final int mainTxtConnectionStatus = R.string.mainTxtConnectionStatus;
    /**
     * From here the main ids come as Title plus Txt or Msg pairs for each dialog. A dialog built
     * from one pair needs both ids, and the suffix varies between Txt and Msg as the resources
     * name it.
     */
    public static final int mainErrActNotFoundTitle = R.string.mainErrActNotFoundTitle;
    public static final int mainErrActNotFoundTxt = R.string.mainErrActNotFoundTxt;
    public static final int mainErrServiceAlreadyRunningTitle = R.string.mainErrServiceAlreadyRunningTitle;
    public static final int mainErrServiceAlreadyRunningTxt = R.string.mainErrServiceAlreadyRunningTxt;
    public static final int mainErrKnoxClientOutsideContainerTitle = R.string.mainErrKnoxClientOutsideContainerTitle;
    public static final int mainErrKnoxClientOutsideContainerTxt = R.string.mainErrKnoxClientOutsideContainerTxt;
    public static final int mainErrLicDontAllowTitle = R.string.mainErrLicDontAllowTitle;
    public static final int mainErrLicDontAllow = R.string.mainErrLicDontAllow;
    public static final int mainErrLicConnectionFailed = R.string.mainErrLicConnectionFailed;
    /**
     * The doubled n in Conntact is copied from the resource name.
     */
    public static final int mainErrLicConnectionConntactSupport = R.string.mainErrLicConnectionConntactSupport;
    public static final int mainErrReadLlsFileTitle = R.string.mainErrReadLlsFileTitle;
    public static final int mainErrReadLlsFileMsg = R.string.mainErrReadLlsFileMsg;
    public static final int mainUnlockParamTitle = R.string.mainUnlockParamTitle;
    public static final int mainUnlockParamFailed = R.string.mainUnlockParamFailed;
    public static final int mainUnlockParamOk = R.string.mainUnlockParamOk;
    /**
     * The name Rwsrsu is used as it stands; the field simply mirrors the resource of the same
     * name.
     */
    public static final int mainRwsrsuStateRunning = R.string.mainRwsrsuStateRunning;
    public static final int mainImportConfig = R.string.mainImportConfig;

    /**
     * The manageSpace ids are one caption, five item labels and one delete action. Nothing here
     * tracks which items exist on the device, so a caller shows only the labels it needs.
     */
    public static final int manageSpaceTxt = R.string.manageSpaceTxt;
    public static final int manageSpaceCaCerts = R.string.manageSpaceCaCerts;
    public static final int manageSpaceCerts = R.string.manageSpaceCerts;
    public static final int manageSpaceLogfiles = R.string.manageSpaceLogfiles;
    public static final int manageSpaceConfig = R.string.manageSpaceConfig;
    public static final int manageSpaceDebugFile = R.string.manageSpaceDebugFile;
    public static final int manageSpaceDelete = R.string.manageSpaceDelete;

    /**
     * The profile ids start with list and context-menu labels, then per-setting ids for the
     * configuration screens. The spacing before = on some lines has no effect on the values.
     */
    public static final int profileListAdd = R.string.profileListAdd;
    public static final int profileListCategory = R.string.profileListCategory;
    public static final int profileListContextMenuCopy = R.string.profileListContextMenuCopy;
    public static final int profileListContextMenuDelete = R.string.profileListContextMenuDelete;
    public static final int profileConfBasicSettings = R.string.profileConfBasicSettings;
    public static final int profileConfProfileName  = R.string.profileConfProfileName;
    public static final int profileConfDefaultProfile = R.string.profileConfDefaultProfile;
    /**
     * Everything from here to the confBtn ids carries the profileConf prefix. The headings and
     * options are flat fields, with no nesting or grouping in Java, so the grouping exists only in
     * the names.
     */
    public static final int profileConfMedium = R.string.profileConfMedium;
    public static final int profileConfVpnTunneling = R.string.profileConfVpnTunneling;
    public static final int profileConfGateway = R.string.profileConfGateway;
    public static final int profileConfUseXauth = R.string.profileConfUseXauth;
    public static final int profileConfVpnUsername = R.string.profileConfVpnUsername;
    public static final int profileConfVpnPassword = R.string.profileConfVpnPassword;
    public static final int profileConfSecurity = R.string.profileConfSecurity;
    /**
     * PkiConfigNone and Psk are two separate ids. Whatever option list shows them decides their
     * order, because no array of ids is built in this class.
     */
    public static final int profileConfPkiConfigNone = R.string.profileConfPkiConfigNone;
    public static final int profileConfPsk = R.string.profileConfPsk;
    public static final int profileConfAdvanced = R.string.profileConfAdvanced;
    public static final int profileConfCompression = R.string.profileConfCompression;
    public static final int profileConfPathFinder = R.string.profileConfPathFinder;
    public static final int profileConfHaSupport  = R.string.profileConfHaSupport;
    public static final int profileConfHaActivation = R.string.profileConfHaActivation;
    public static final int profileConfHaSrv1 = R.string.profileConfHaSrv1;
    public static final int profileConfHaSrv2 = R.string.profileConfHaSrv2;
    /**
     * Dve is used as it stands in the name, copied from the resource.
     */
    public static final int profileConfDveSecret = R.string.profileConfDveSecret;
    public static final int profileConfUseLastHa = R.string.profileConfUseLastHa;
    public static final int profileConfCert = R.string.profileConfCert;
    public static final int profileConfUserCert  = R.string.profileConfUserCert;
    public static final int profileConfSplitTunneling = R.string.profileConfSplitTunneling;
    public static final int profileConfSplitTunnelActivate = R.string.profileConfSplitTunnelActivate;
    /**
     * The five split-tunnel net ids are numbered 1 to 5 with no gap. The number appears only in
     * the field name, so code that needs them by index must list them itself, since the class
     * offers no array.
     */
    public static final int profileConfSplitTunnelNet1 = R.string.profileConfSplitTunnelNet1;
    public static final int profileConfSplitTunnelNet2 = R.string.profileConfSplitTunnelNet2;
    public static final int profileConfSplitTunnelNet3 = R.string.profileConfSplitTunnelNet3;
    public static final int profileConfSplitTunnelNet4 = R.string.profileConfSplitTunnelNet4;
    public static final int profileConfSplitTunnelNet5 = R.string.profileConfSplitTunnelNet5;
    public static final int profileConfExchangeMode = R.string.profileConfExchangeMode;
    public static final int profileConfExchangeModeMain = R.string.profileConfExchangeModeMain;
    /**
     * The single g in Aggresive is copied from the resource name, like every other spelling here.
     */
    public static final int profileConfExchangeModeAggresive = R.string.profileConfExchangeModeAggresive;
    public static final int profileConfExchangeModeIKEv2  = R.string.profileConfExchangeModeIKEv2;
    public static final int profileConfTunRelay = R.string.profileConfTunRelay;
    /**
     * The IkeIdType heading is followed by seven option ids. No value here marks which option a
     * profile holds; these are only label ids.
     */
    public static final int profileConfIkeIdType = R.string.profileConfIkeIdType;
    public static final int profileConfIkeIdTypeAddr = R.string.profileConfIkeIdTypeAddr;
    public static final int profileConfIkeIdTypeDomName = R.string.profileConfIkeIdTypeDomName;
    public static final int profileConfIkeIdTypeUserName = R.string.profileConfIkeIdTypeUserName;
    public static final int profileConfIkeIdTypeSubnet = R.string.profileConfIkeIdTypeSubnet;
    public static final int profileConfIkeIdTypeAsn1DistName = R.string.profileConfIkeIdTypeAsn1DistName;
    public static final int profileConfIkeIdTypeAsn1GroupName = R.string.profileConfIkeIdTypeAsn1GroupName;
    public static final int profileConfIkeIdTypeFreeStr = R.string.profileConfIkeIdTypeFreeStr;
    public static final int profileConfIkeId  = R.string.profileConfIkeId;
    public static final int profileConfAddrAssign  = R.string.profileConfAddrAssign;
    /**
     * AssignPrivIp heads three option ids, IkeConfig, LocalIp and Manual. The ManualIp and
     * ManualMask ids after them each come as a Title and a value-label pair.
     */
    public static final int profileConfAssignPrivIp = R.string.profileConfAssignPrivIp;
    public static final int profileConfAssignPrivIpIkeConfig = R.string.profileConfAssignPrivIpIkeConfig;
    public static final int profileConfAssignPrivIpLocalIp = R.string.profileConfAssignPrivIpLocalIp;
    public static final int profileConfAssignPrivIpManual = R.string.profileConfAssignPrivIpManual;
    public static final int profileConfAssignPrivManualIpTitle = R.string.profileConfAssignPrivManualIpTitle;
    public static final int profileConfAssignPrivManualIp  = R.string.profileConfAssignPrivManualIp;
    public static final int profileConfAssignPrivManualMaskTitle = R.string.profileConfAssignPrivManualMaskTitle;
    public static final int profileConfAssignPrivManualMask  = R.string.profileConfAssignPrivManualMask;
    /**
     * The numbers 1, 2, 5 and 14 in the Pfs group names are part of the names only. Nothing in
     * this class turns a group number into an id, so a caller that does so needs its own mapping,
     * and numbers with no field here have no id.
     */
    public static final int profileConfPfsGroup = R.string.profileConfPfsGroup;
    public static final int profileConfPfsGroupNone = R.string.profileConfPfsGroupNone;
    public static final int profileConfPfsGroup1 = R.string.profileConfPfsGroup1;
    public static final int profileConfPfsGroup2 = R.string.profileConfPfsGroup2;
    public static final int profileConfPfsGroup5 = R.string.profileConfPfsGroup5;
    public static final int profileConfPfsGroup14 = R.string.profileConfPfsGroup14;
    public static final int profileConfLineManagement = R.string.profileConfLineManagement;
    public static final int profileConfTimeout = R.string.profileConfTimeout;
    /**
     * The connection-mode ids keep a preference title and a dialog title apart from the four mode
     * labels.
     */
    public static final int profileConfConModePrefTitle = R.string.profileConfConModePrefTitle;
    public static final int profileConfConModeDlgTitle = R.string.profileConfConModeDlgTitle;
    public static final int profileConfConModeManual = R.string.profileConfConModeManual;
    public static final int profileConfConModeAuto = R.string.profileConfConModeAuto;
    public static final int profileConfConModeVariable = R.string.profileConfConModeVariable;
    public static final int profileConfConModeAlways = R.string.profileConfConModeAlways;
    public static final int profileConfNewProfileName = R.string.profileConfNewProfileName;
    public static final int profileConfOtpToken = R.string.profileConfOtpToken;
    public static final int profileConfManagement = R.string.profileConfManagement;
    /**
     * Sem1 and Sem2 are separate ids whose names differ only by their digit; they are used as they
     * stand.
     */
    public static final int profileConfManagementSem1 = R.string.profileConfManagementSem1;
    public static final int profileConfManagementSem2 = R.string.profileConfManagementSem2;
    /**
     * The conf buttons Save, Revert, Copy and Delete. They are separate from the general btnOk and
     * btnCancel, so editing one set's text leaves the other unchanged.
     */
    public static final int confBtnSave = R.string.confBtnSave;
    public static final int confBtnRevert = R.string.confBtnRevert;
    public static final int confBtnCopy = R.string.confBtnCopy;
    public static final int confBtnDelete = R.string.confBtnDelete;

    /**
     * The param-unlock dialog keeps its own Ok and Cancel ids, like the other dialogs below, so
     * each dialog's buttons can be relabelled on their own.
     */
    public static final int paramUnlockTxtOk = R.string.paramUnlockTxtOk;
    public static final int paramUnlockTxtCancel = R.string.paramUnlockTxtCancel;
    public static final int paramUnlockTxtUserId = R.string.paramUnlockTxtUserId;
    public static final int paramUnlockTxtPass = R.string.paramUnlockTxtPass;

    /**
     * The pfp ids start with a caption and three choice labels, then field labels and error texts.
     * Pfp is kept as it stands, copied from the resource names.
     */
    public static final int pfpTxtChooseCaption = R.string.pfpTxtChooseCaption;
    public static final int pfpTxtChooseNone = R.string.pfpTxtChooseNone;
    public static final int pfpTxtChooseSystem = R.string.pfpTxtChooseSystem;
    public static final int pfpTxtChooseManual = R.string.pfpTxtChooseManual;
    public static final int pfpTxtIpAddress = R.string.pfpTxtIpAddress;
    public static final int pfpTxtPort = R.string.pfpTxtPort;
    public static final int pfpTxtUserId = R.string.pfpTxtUserId;
    public static final int pfpTxtPassword = R.string.pfpTxtPassword;
    public static final int pfpTxtError = R.string.pfpTxtError;
    public static final int pfpTxtErrorIp = R.string.pfpTxtErrorIp;
    public static final int pfpTxtErrorPort = R.string.pfpTxtErrorPort;
    /**
     * ToLong is copied from the resource name. Any length limit this message refers to is checked
     * elsewhere, since there is no check here.
     */
    public static final int pfpTxtErrorToLong = R.string.pfpTxtErrorToLong;

    /**
     * The pin ids have two captions, Caption and Caption2, which are separate resources, plus
     * buttons and a show-pin checkbox label.
     */
    public static final int pinTxtCaption = R.string.pinTxtCaption;
    public static final int pinTxtCaption2 = R.string.pinTxtCaption2;
    public static final int pinTxtOk = R.string.pinTxtOk;
    public static final int pinTxtCancel = R.string.pinTxtCancel;
    public static final int pinChkShowPin = R.string.pinChkShowPin;

    /**
     * The rsuPasswd ids follow the same caption-buttons-fields pattern as the pin and param-unlock
     * dialogs, each with its own resources.
     */
    public static final int rsuPasswdTxtCaption = R.string.rsuPasswdTxtCaption;
    public static final int rsuPasswdTxtOk = R.string.rsuPasswdTxtOk;
    public static final int rsuPasswdTxtCancel = R.string.rsuPasswdTxtCancel;
    public static final int rsuPasswdTxtUserId = R.string.rsuPasswdTxtUserId;
    public static final int rsuPasswdTxtAuth = R.string.rsuPasswdTxtAuth;

    /**
     * These statTxt ids are separate from the mainStat ids above, even where names match, such as
     * TotalTx. Each screen's texts can differ because they are distinct resources.
     */
    public static final int statTxtCaption = R.string.statTxtCaption;
    public static final int statTxtTimeOnline = R.string.statTxtTimeOnline;
    public static final int statTxtTimeout = R.string.statTxtTimeout;
    public static final int statTxtTotalTx = R.string.statTxtTotalTx;
    public static final int statTxtTotalRx = R.string.statTxtTotalRx;
    public static final int statTxtVpnIp = R.string.statTxtVpnIp;
    public static final int statTxtSecurityMode = R.string.statTxtSecurityMode;
    public static final int statTxtEncryption = R.string.statTxtEncryption;
    public static final int statTxtSpeed = R.string.statTxtSpeed;
    /**
     * Byte, KByte and MByte are three unit ids. This class does no scaling, so the caller that
     * formats a count picks the unit and divides the number itself.
     */
    public static final int statTxtByte = R.string.statTxtByte;
    public static final int statTxtKByte = R.string.statTxtKByte;
    public static final int statTxtMByte = R.string.statTxtMByte;
    /**
     * The security-mode labels end in an Unknown id, which gives a caller a label for any mode
     * outside the five named ones.
     */
    public static final int statSecurityModeNone = R.string.statSecurityModeNone;
    public static final int statSecurityModeStatic = R.string.statSecurityModeStatic;
    public static final int statSecurityModeSSL = R.string.statSecurityModeSSL;
    public static final int statSecurityModeSSLPKI = R.string.statSecurityModeSSLPKI;
    public static final int statSecurityModeIpsec = R.string.statSecurityModeIpsec;
    public static final int statSecurityModeUnknown = R.string.statSecurityModeUnknown;
    /**
     * The encryption labels follow the same pattern: one id per name plus Unknown. The numbers in
     * Blowfish448 and AES128 to AES256 are part of the names, and no value here maps a code to
     * them.
     */
    public static final int statEncryptionNone = R.string.statEncryptionNone;
    public static final int statEncryptionDES = R.string.statEncryptionDES;
    public static final int statEncryption3DES = R.string.statEncryption3DES;
    public static final int statEncryptionBlowfish = R.string.statEncryptionBlowfish;
    public static final int statEncryptionBlowfish448 = R.string.statEncryptionBlowfish448;
    public static final int statEncryptionAES128 = R.string.statEncryptionAES128;
    public static final int statEncryptionAES192 = R.string.statEncryptionAES192;
    public static final int statEncryptionAES256 = R.string.statEncryptionAES256;
    public static final int statEncryptionUnknown = R.string.statEncryptionUnknown;

    /**
     * Three widget-configuration ids. Their Ok button is separate from the other Ok ids in this
     * class.
     */
    public static final int widgetConfSelect = R.string.widgetConfSelect;
    public static final int widgetConfChooseProfile = R.string.widgetConfChooseProfile;
    public static final int widgetConfBtnOk = R.string.widgetConfBtnOk;

    /**
     * The xauth dialog ids. Password1 and Password2 are separate resources, so each needs its own
     * lookup.
     */
    public static final int xauthTxtHead = R.string.xauthTxtHead;
    public static final int xauthTxtTokencode = R.string.xauthTxtTokencode;
    public static final int xauthTxtUsername = R.string.xauthTxtUsername;
    public static final int xauthTxtDomainname = R.string.xauthTxtDomainname;
    public static final int xauthTxtSave = R.string.xauthTxtSave;
    public static final int xauthTxtPassword1 = R.string.xauthTxtPassword1;
    public static final int xauthTxtPassword2 = R.string.xauthTxtPassword2;
    public static final int xauthTxtCancel = R.string.xauthTxtCancel;
    public static final int xauthTxtOk = R.string.xauthTxtOk;

    /**
     * These four prompts follow the dialog ids after a blank line. No code here chooses between
     * EnterUsername, EnterPassword and the combined prompt; that choice belongs to the caller.
     */
    public static final int xauthTxtEnterUsername = R.string.xauthTxtEnterUsername;
    public static final int xauthTxtEnterPassword = R.string.xauthTxtEnterPassword;
    public static final int xauthTxtEnterUsernamePassword = R.string.xauthTxtEnterUsernamePassword;
    public static final int xauthTxtNotSupported = R.string.xauthTxtNotSupported;

    /**
     * Error messages
     */
    public static final int errBelowIsdn1 = R.string.errBelowIsdn1;
    /**
     * The errBelow series starts here. Each field name pairs a prefix with a number, but the
     * number lives only in the name, so code that maps a numeric error to one of these ids keeps
     * its own table. For example, an Isdn code of 3 reaches errBelowIsdn3 only through such a
     * table.
     */
    public static final int errBelowIsdn2 = R.string.errBelowIsdn2;
    public static final int errBelowIsdn3 = R.string.errBelowIsdn3;
    public static final int errBelowIsdn4 = R.string.errBelowIsdn4;
    public static final int errBelowIsdn5 = R.string.errBelowIsdn5;
    public static final int errBelowIsdn6 = R.string.errBelowIsdn6;
    public static final int errBelowIsdn7 = R.string.errBelowIsdn7;
    public static final int errBelowIsdn8 = R.string.errBelowIsdn8;
    public static final int errBelowIsdn9 = R.string.errBelowIsdn9;

    /**
     * The Comx ids run from 1 to 7 with no gap, so a table over them covers seven entries.
     */
    public static final int errBelowComx1 = R.string.errBelowComx1;
    public static final int errBelowComx2 = R.string.errBelowComx2;
    public static final int errBelowComx3 = R.string.errBelowComx3;
    public static final int errBelowComx4 = R.string.errBelowComx4;
    public static final int errBelowComx5 = R.string.errBelowComx5;
    public static final int errBelowComx6 = R.string.errBelowComx6;
    public static final int errBelowComx7 = R.string.errBelowComx7;

    /**
     * Pppoe and Ras have two ids each; L2Tp runs from 1 to 11, and the mixed case of L2Tp is
     * copied from the resource names.
     */
    public static final int errBelowPppoe1 = R.string.errBelowPppoe1;
    public static final int errBelowPppoe2 = R.string.errBelowPppoe2;
    public static final int errBelowRas1 = R.string.errBelowRas1;
    public static final int errBelowRas2 = R.string.errBelowRas2;
    public static final int errBelowL2Tp1 = R.string.errBelowL2Tp1;
    public static final int errBelowL2Tp2 = R.string.errBelowL2Tp2;
    public static final int errBelowL2Tp3 = R.string.errBelowL2Tp3;
    public static final int errBelowL2Tp4 = R.string.errBelowL2Tp4;
    public static final int errBelowL2Tp5 = R.string.errBelowL2Tp5;
    public static final int errBelowL2Tp6 = R.string.errBelowL2Tp6;
    public static final int errBelowL2Tp7 = R.string.errBelowL2Tp7;
    public static final int errBelowL2Tp8 = R.string.errBelowL2Tp8;
    public static final int errBelowL2Tp9 = R.string.errBelowL2Tp9;
    public static final int errBelowL2Tp10 = R.string.errBelowL2Tp10;
    public static final int errBelowL2Tp11 = R.string.errBelowL2Tp11;

    /**
     * Lcp runs from 1 to 3. Pap starts at 1 in the next run.
     */
    public static final int errBelowLcp1 = R.string.errBelowLcp1;
    public static final int errBelowLcp2 = R.string.errBelowLcp2;
    public static final int errBelowLcp3 = R.string.errBelowLcp3;
    public static final int errBelowPap1 = R.string.errBelowPap1;
    public static final int errBelowPap2 = R.string.errBelowPap2;
    public static final int errBelowPap3 = R.string.errBelowPap3;
    public static final int errBelowPap4 = R.string.errBelowPap4;
    public static final int errBelowPap5 = R.string.errBelowPap5;
    public static final int errBelowPap6 = R.string.errBelowPap6;
    public static final int errBelowPap7 = R.string.errBelowPap7;
    public static final int errBelowPap8 = R.string.errBelowPap8;
    /**
     * The Pap numbers go 1 to 8 and then 10, with no errBelowPap9 field. Code that walks these by
     * number cannot assume every number from 1 to 10 has an id.
     */
    public static final int errBelowPap10 = R.string.errBelowPap10;

    /**
     * Two Ecp ids, numbered 1 and 2.
     */
    public static final int errBelowEcp1 = R.string.errBelowEcp1;
    public static final int errBelowEcp2 = R.string.errBelowEcp2;

    /**
     * The Ssl ids run from 1 to 14 with no gap, the longest unbroken run outside Ike.
     */
    public static final int errBelowSsl1 = R.string.errBelowSsl1;
    public static final int errBelowSsl2 = R.string.errBelowSsl2;
    public static final int errBelowSsl3 = R.string.errBelowSsl3;
    public static final int errBelowSsl4 = R.string.errBelowSsl4;
    public static final int errBelowSsl5 = R.string.errBelowSsl5;
    public static final int errBelowSsl6 = R.string.errBelowSsl6;
    public static final int errBelowSsl7 = R.string.errBelowSsl7;
    public static final int errBelowSsl8 = R.string.errBelowSsl8;
    public static final int errBelowSsl9 = R.string.errBelowSsl9;
    public static final int errBelowSsl10 = R.string.errBelowSsl10;
    public static final int errBelowSsl11 = R.string.errBelowSsl11;
    public static final int errBelowSsl12 = R.string.errBelowSsl12;
    public static final int errBelowSsl13 = R.string.errBelowSsl13;
    public static final int errBelowSsl14 = R.string.errBelowSsl14;

    public static final int errBelowIpcp1 = R.string.errBelowIpcp1;
    /**
     * After the single Ipcp id, Lic starts with sub-numbered ids 1_1 to 1_3 instead of a plain
     * errBelowLic1. The numbers then run 2 to 6 and jump to 20 to 22, so no field exists for 7 to
     * 19.
     */
    public static final int errBelowLic1_1 = R.string.errBelowLic1_1;
    public static final int errBelowLic1_2 = R.string.errBelowLic1_2;
    public static final int errBelowLic1_3 = R.string.errBelowLic1_3;
    public static final int errBelowLic2 = R.string.errBelowLic2;
    public static final int errBelowLic3 = R.string.errBelowLic3;
    public static final int errBelowLic4 = R.string.errBelowLic4;
    public static final int errBelowLic5 = R.string.errBelowLic5;
    public static final int errBelowLic6 = R.string.errBelowLic6;
    public static final int errBelowLic20 = R.string.errBelowLic20;
    public static final int errBelowLic21 = R.string.errBelowLic21;
    public static final int errBelowLic22 = R.string.errBelowLic22;

    /**
     * The Adm numbers are 1, 2, then 4 to 7, with no errBelowAdm3 field.
     */
    public static final int errBelowAdm1 = R.string.errBelowAdm1;
    public static final int errBelowAdm2 = R.string.errBelowAdm2;
    public static final int errBelowAdm4 = R.string.errBelowAdm4;
    public static final int errBelowAdm5 = R.string.errBelowAdm5;
    public static final int errBelowAdm6 = R.string.errBelowAdm6;
    public static final int errBelowAdm7 = R.string.errBelowAdm7;

    /**
     * The Ike ids run from 1 to 37 except for 10, which has no field. A table built by counting
     * from 1 would point at an id that does not exist for 10.
     */
    public static final int errBelowIke1 = R.string.errBelowIke1;
    public static final int errBelowIke2 = R.string.errBelowIke2;
    public static final int errBelowIke3 = R.string.errBelowIke3;
    public static final int errBelowIke4 = R.string.errBelowIke4;
    public static final int errBelowIke5 = R.string.errBelowIke5;
    public static final int errBelowIke6 = R.string.errBelowIke6;
    public static final int errBelowIke7 = R.string.errBelowIke7;
    public static final int errBelowIke8 = R.string.errBelowIke8;
    public static final int errBelowIke9 = R.string.errBelowIke9;
    public static final int errBelowIke11 = R.string.errBelowIke11;
    public static final int errBelowIke12 = R.string.errBelowIke12;
    public static final int errBelowIke13 = R.string.errBelowIke13;
    public static final int errBelowIke14 = R.string.errBelowIke14;
    public static final int errBelowIke15 = R.string.errBelowIke15;
    public static final int errBelowIke16 = R.string.errBelowIke16;
    public static final int errBelowIke17 = R.string.errBelowIke17;
    public static final int errBelowIke18 = R.string.errBelowIke18;
    public static final int errBelowIke19 = R.string.errBelowIke19;
    public static final int errBelowIke20 = R.string.errBelowIke20;
    public static final int errBelowIke21 = R.string.errBelowIke21;
    public static final int errBelowIke22 = R.string.errBelowIke22;
    public static final int errBelowIke23 = R.string.errBelowIke23;
    public static final int errBelowIke24 = R.string.errBelowIke24;
    public static final int errBelowIke25 = R.string.errBelowIke25;
    public static final int errBelowIke26 = R.string.errBelowIke26;
    public static final int errBelowIke27 = R.string.errBelowIke27;
    public static final int errBelowIke28 = R.string.errBelowIke28;
    public static final int errBelowIke29 = R.string.errBelowIke29;
    public static final int errBelowIke30 = R.string.errBelowIke30;
    public static final int errBelowIke31 = R.string.errBelowIke31;
    public static final int errBelowIke32 = R.string.errBelowIke32;
    public static final int errBelowIke33 = R.string.errBelowIke33;
    public static final int errBelowIke34 = R.string.errBelowIke34;
    public static final int errBelowIke35 = R.string.errBelowIke35;
    public static final int errBelowIke36 = R.string.errBelowIke36;
    public static final int errBelowIke37 = R.string.errBelowIke37;

    /**
     * The two Pki ids break the pattern: one has a word suffix and the other a six-digit number,
     * both copied from the resource names.
     */
    public static final int errBelowPkiClrErr = R.string.errBelowPkiClrErr;
    public static final int errBelowPki102008 = R.string.errBelowPki102008;

    /**
     * Three G3 ids with word suffixes instead of numbers. Any code that picks one matches on its
     * own condition rather than on an index.
     */
    public static final int errBelowG3Sim = R.string.errBelowG3Sim;
    public static final int errBelowG3NoRespond = R.string.errBelowG3NoRespond;
    public static final int errBelowG3NoModem = R.string.errBelowG3NoModem;

    /**
     * Two Bud ids with word suffixes; their errAboveBud counterpart appears in the errAbove block
     * below.
     */
    public static final int errBelowBudProvider = R.string.errBelowBudProvider;
    public static final int errBelowBudMax = R.string.errBelowBudMax;

    /**
     * Http has only a single below id, numbered 1; errAboveHttp sits at the end of the next block.
     */
    public static final int errBelowHttp1 = R.string.errBelowHttp1;

    /**
     * This single id stands outside both the errBelow and errAbove series and has no numbered
     * siblings.
     */
    public static final int errTunnelOrange = R.string.errTunnelOrange;

    /**
     * The errAbove ids form a separate set, mostly one per prefix. Names share prefixes with the
     * errBelow runs, but no code here pairs an errAbove id with its errBelow block, so a caller
     * that shows both reads two ids.
     */
    public static final int errAboveBud = R.string.errAboveBud;
    public static final int errAboveVpn = R.string.errAboveVpn;
    public static final int errAboveCom = R.string.errAboveCom;
    public static final int errAboveLcp = R.string.errAboveLcp;
    public static final int errAboveIpcp = R.string.errAboveIpcp;
    public static final int errAbovePap = R.string.errAbovePap;
    public static final int errAboveEcp = R.string.errAboveEcp;
    public static final int errAboveGen = R.string.errAboveGen;
    public static final int errAboveSsl = R.string.errAboveSsl;
    public static final int errAboveLic = R.string.errAboveLic;
    /**
     * This id is spelled Amd, while the below run above uses Adm. Lookups must use each spelling
     * as it stands, because each mirrors its own resource name.
     */
    public static final int errAboveAmd = R.string.errAboveAmd;
    /**
     * Ike has two above ids, numbered 1 and 2, unlike the other prefixes, which have one.
     */
    public static final int errAboveIke1 = R.string.errAboveIke1;
    public static final int errAboveIke2 = R.string.errAboveIke2;
    public static final int errAbovePppoe = R.string.errAbovePppoe;
    public static final int errAboveRas = R.string.errAboveRas;
    public static final int errAboveIsdn = R.string.errAboveIsdn;
    public static final int errAbove3g = R.string.errAbove3g;
    public static final int errAbovePki = R.string.errAbovePki;
    /**
     * This is the last field. Adding an error text means adding the resource and a field here with
     * the same name, since the class offers no lookup by name.
     */
    public static final int errAboveHttp = R.string.errAboveHttp;

}

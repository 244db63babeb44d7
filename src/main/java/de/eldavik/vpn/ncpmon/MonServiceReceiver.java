/*
 * Receives the monitor service's broadcasts for one activity and turns each into a call on it: UI
 * refreshes, stored state, dialogs shown by numeric id, or dialogs started for a result with
 * request codes 1, 3, 5 and 6. The receiver keeps no state of its own. Everything it writes
 * (connState, licCheckError, msgCaption, msgText, llsErrorText) goes into fields of the
 * BaseActivity, and these are set before the matching showDialog call. The branches form one
 * else-if chain of exact action comparisons, so at most one branch runs per broadcast.
 */
package de.eldavik.vpn.ncpmon;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;

/**
 * Dispatches broadcasts from the monitor service to the activity by action name. Every action but
 * CONNSTATE ("de.eldavik.vpn.monservice.intent.action.CONNSTATE") is
 * "de.eldavik.vpn.monservice.custom.intent.action." plus a suffix, and an action matching no branch is
 * ignored.
 */
public class MonServiceReceiver extends BroadcastReceiver {

	/**
	 * The single activity every branch calls into; the receiver reads and writes its fields
	 * directly, so they must stay accessible from this class.
	 */
	final BaseActivity activity;

	public MonServiceReceiver(final BaseActivity act) {
		activity = act;
	}

	@Override
	public void onReceive (Context context, Intent intent) {
		
		// A null intent is dropped without any effect.
		if (intent != null)	{
    		// "GuiFlags" Intent definition
    		// action: GUIFLAGS
    		// extras: none
    		if (intent.getAction().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "GUIFLAGS"))	{
                // No extras are read; the broadcast only triggers the refresh.
                activity.updateGuiFlags ();
            }
            // "ConnState" Intent definition
            // action: CONNSTATE
            // extras: CONNSTATE_VALUE as integer
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.intent.action." + "CONNSTATE"))	{
                int connState;
                // The key here is the bare name CONNSTATE_VALUE with no prefix, unlike the keys in
                // the other branches; a missing value becomes 0 and is passed on unchanged.
                connState = intent.getIntExtra ("CONNSTATE_VALUE", 0);

                activity.setConnectionState (connState);
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "SHOWMSGBOX"))	{
                Log.v ("NcpMon ConMainScreen", "Got MsgBox Intent");
                int msgId;

                // A missing id reads as 0. For every id except 18, the whole extras Bundle, id
                // included, is handed to showDialog with id 1000, so whatever else the service put
                // in the broadcast reaches that dialog as well.
                msgId = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "MSGBOXMSGID", 0);

                // message id 18 has its own dialog
                if (msgId == 18)
                    activity.showDialog (1001);
                else
                    activity.showDialog (1000, intent.getExtras ());
            }
            // "GetPin" Intent definition
            // action: GETPIN
            // extras: CLOSEMON as integer, ACTIVEPROFILE as string
    		else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "GETPIN"))	{
                // The dialog intent is built on the application context held statically by
                // BaseActivity but started from the activity, so the result comes back to that
                // activity with request code 5.
                Intent pinDlgIntent = new Intent (BaseActivity.appContext, PinDlg.class);
                int closeMon;
                // CLOSEMON is forwarded only when it equals 1; any other value, including a
                // missing extra, leaves the key off the new intent entirely.
                closeMon = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "CLOSEMON", 0);
                if (closeMon == 1)
                    pinDlgIntent.putExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "CLOSEMON", 1);
                String activeProfile;
                activeProfile = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "ACTIVEPROFILE");
                // A missing profile name becomes the empty string, so the started dialog always
                // receives a non-null ACTIVEPROFILE string.
                if (activeProfile == null)
                    pinDlgIntent.putExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "ACTIVEPROFILE", "");
                else
                    pinDlgIntent.putExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "ACTIVEPROFILE", activeProfile);

                activity.startActivityForResult (pinDlgIntent, 5);
            }
    		// "GetXAuthData" Intent definition
            // action: XAUTHDATA
            // extras: CLOSEMON as integer, ACTIVEPROFILE as string
    		else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "XAUTHDATA"))	{
                // Same forwarding as the GETPIN branch (CLOSEMON only when it is 1, ACTIVEPROFILE
                // defaulted to the empty string), but it starts XauthDlg and uses request code 6.
                Intent xauthDlgIntent = new Intent (BaseActivity.appContext, XauthDlg.class);
                int closeMon;
                closeMon = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "CLOSEMON", 0);
                if (closeMon == 1)
                    xauthDlgIntent.putExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "CLOSEMON", 1);
                String activeProfile;
                activeProfile = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "ACTIVEPROFILE");
                if (activeProfile == null)
                    xauthDlgIntent.putExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "ACTIVEPROFILE", "");
                else
                    xauthDlgIntent.putExtra ("de.eldavik.vpn.monservice.custom.intent.option." + "ACTIVEPROFILE", activeProfile);

                activity.startActivityForResult (xauthDlgIntent, 6);
            }
    		// "UpdateErrorTxt" Intent definition
            // action: UPDATEERRORTXT
            // extras: UPDATEERRORTXTERRNUM as integer
    		else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "UPDATEERRORTXT"))	{
                int errornum;

                // The error number is read under a key built from the action prefix rather than
                // the extra prefix, so senders must use that exact key; a missing value reads as
                // 0. The following check shows nothing once activity.errorCount reaches 2. If
                // vpnCore, monLib or statData is null, the license state cannot be read and every
                // error passes. For example, 3021 is shown when statData is null, shown when
                // licState is 2, and dropped when licState is 1.
                errornum = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.action." + "UPDATEERRORTXTERRNUM", 0);
                // errors 3020, 3021 and 3022 are only shown with license state 2
                if (activity.errorCount < 2 &&
                    (activity.vpnCore == null || activity.vpnCore.monLib == null || activity.vpnCore.monLib.statData == null || activity.vpnCore.monLib.statData.licState == 2 || (errornum != 3020 && errornum != 3021 && errornum != 3022)))
                    activity.updateErrorText (errornum);
            }
            // "ConnectionState" Intent definition
            // action: CONNECTIONSTATE
    		// extras: state as integer
            // extras: hasactiveuser as integer
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "CONNECTIONSTATE")) {
                int state;
                int hasactiveuser;

                // A missing state reads as 0 (disconnected), which unchecks the switch.
                state = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "STATE", 0);
                hasactiveuser = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "HASACTIVEUSER", 0);

                // connState is stored before the switch is changed, so any code run by the
                // switch's checked-change listener can already read the new value.
                activity.connState = state;
                switch (state)
                {
                // State 2 (connected) checks the switch and 0 (disconnected) unchecks it; any other
                // state leaves it as is. If a checked-change listener is set, setChecked calls it
                // when the state actually changes.
                case 0:
                    activity.connSwitch.setChecked (false);
                    break;
                case 2:
                    activity.connSwitch.setChecked (true);
                    break;
                }

                // Runs for every state, including those that leave the switch as it is, so the
                // options menu is rebuilt after each CONNECTIONSTATE broadcast.
                activity.invalidateOptionsMenu ();
            }
            // "StatData" Intent definition
            // action: STATDATA
            // extras: none
    		else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "STATDATA"))	{
                // No extras are read; the broadcast only signals that updateStatData should run.
                activity.updateStatData ();
            }
            // "LicCheckDontAllow" Intent definition
            // action: LICCHECKDONTALLOW
            // extras: none
    		else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "LICCHECKDONTALLOW"))	{
                // show dialog
                activity.showDialog (1004);
            }
            // "LicCheckError" Intent definition
            // action: LICCHECKERROR
            // extras: LICCHECKERRORCODE as string
    		else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "LICCHECKERROR"))	{
                // The code string is stored before dialog 1005 is requested. Its key also uses the
                // action prefix, and a missing extra stores null.
                activity.licCheckError = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.action." + "LICCHECKERRORCODE");
                // show dialog
                activity.showDialog (1005);
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "RELOADPROFILELIST"))	{
                // Only the log line and the configuration re-read depend on vpnCore;
                // refreshProfiles and then updateProfileSpinner run even when vpnCore is null.
                if (activity.vpnCore != null)
                {
                    activity.vpnCore.monLib.Log (10, "received new cnf vpn message");
                    activity.vpnCore.monLib.CheckAndReadCnfFile ();
                }
                activity.refreshProfiles ();
                activity.updateProfileSpinner ();
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "PREPAREVPN"))	{
                // The intent to start travels as an extra of the broadcast; with no extras or no
                // value under that key, nothing is started and the broadcast ends silently.
                Intent prepareVpnIntent = null;
                Bundle extras;
                extras = intent.getExtras ();
                if (extras != null)
                    prepareVpnIntent = (Intent)extras.get ("de.eldavik.vpn.monservice.custom.intent.extra." + "PREPARE_INTENT");
                if (prepareVpnIntent != null)
                    try
                    {
                        // Started from the activity with request code 1 so the activity receives
                        // the outcome. If no installed activity can handle the intent, the
                        // exception is logged and dialog 1002 is shown instead of letting the
                        // exception escape onReceive.
                        activity.startActivityForResult (prepareVpnIntent, 1);
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        Log.v ("NcpMon ConMainScreen", "Prepare: Activity not found exception");
                        anfe.printStackTrace ();
                        activity.showDialog (1002);
                    }
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "MSGBOXINFOOK"))	{
                // The one-argument showDialog passes no data, so caption and text go through the
                // activity's msgCaption and msgText fields and must be set first; a missing string
                // is stored as null.
                int captionId;
                String caption;
                int textId;
                String text;
                captionId = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "CAPTIONID", 0);
                caption = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "CAPTIONTEXT");
                textId = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "TEXTID", 0);
                text = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "TEXTTEXT");

                activity.msgCaption = caption;
                activity.msgText = text;
                activity.showDialog (1006);
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "MSGBOXINFOOKERROR"))	{
                // Same handling as MSGBOXINFOOK, with the same extra keys, but the strings are
                // shown through dialog 1007.
                int captionId;
                String caption;
                int textId;
                String text;
                captionId = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "CAPTIONID", 0);
                caption = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "CAPTIONTEXT");
                textId = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "TEXTID", 0);
                text = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "TEXTTEXT");

                activity.msgCaption = caption;
                activity.msgText = text;
                activity.showDialog (1007);
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "MSGBOXQUESTIONYESNO"))	{
                // Same handling as MSGBOXINFOOK, with the same extra keys, but the strings are
                // shown through dialog 1008.
                int captionId;
                String caption;
                int textId;
                String text;
                captionId = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "CAPTIONID", 0);
                caption = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "CAPTIONTEXT");
                textId = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "TEXTID", 0);
                text = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "TEXTTEXT");

                activity.msgCaption = caption;
                activity.msgText = text;
                activity.showDialog (1008);
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "RSUPASSWORD"))	{
                int passworderror;
                String prodname;
                int language;
                passworderror = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "RSUPASSWORDTYPE", 0);
                prodname = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "RSUPASSWORDPRODNAME");
                language = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "RSUPASSWORDLANGUAGE", 0);

                // RsuPasswordDlg is given the password type under the same key it arrived with (0
                // if it was missing), and its result returns to the activity with request code 3.
                Intent rsuPwdDlgIntent = new Intent (BaseActivity.appContext, RsuPasswordDlg.class);

                rsuPwdDlgIntent.putExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "RSUPASSWORDTYPE", passworderror);
                activity.startActivityForResult (rsuPwdDlgIntent, 3);
            }
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "UPDATESTATE"))	{
                int state;
                state = intent.getIntExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "RSUUPDATESTATE", 0);
            }
            // "Check LLS file" Intent definition
            // action: RSUCHECKLLSFILE
            // extras: FILENAME as string
            else if (intent.getAction ().equals ("de.eldavik.vpn.monservice.custom.intent.action." + "RSUCHECKLLSFILE")) {
                // The import only runs with an extended license and a non-null rsuService;
                // otherwise the broadcast is ignored and the named file is left in place.
                if (LicenseCheck.getInstance ().isExtendedLicense ()) {
                    if (activity.rsuService != null)  {
                        String llsfilename = intent.getStringExtra ("de.eldavik.vpn.monservice.custom.intent.extra." + "FILENAME");
                        // The -1 is only a starting value, and importLlsFile's return decides the
                        // outcome. A result of 1 shows dialog 1012. Any other result sets
                        // llsErrorText and shows dialog 1011.
                        int result = -1;
                        result = activity.rsuService.importLlsFile (llsfilename, NcpUtils.dataDir);
                        if (result == 1) 
                            activity.showDialog (1012);
                        else {
                            // Each code from -1 to -11 selects its own message string. Any other
                            // value, for example 0 or -12, leaves llsErrorText empty, so dialog
                            // 1011 still appears but without a specific reason.
                            switch (result) {
                            case -1:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrUnknown);
                                break;
                            case -2:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrFileDoesNotExist);
                                break;
                            case -3:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrFileOpenFailed);
                                break;
                            case -4:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrFileIncludesNoKey);
                                break;
                            case -5:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrLowMem);
                                break;
                            case -6:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrFileReadError);
                                break;
                            case -7:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrWrongOem);
                                break;
                            case -8:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrInvalidSfw);
                                break;
                            case -9:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrWrongVersion);
                                break;
                            case -10:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrWrongProduct);
                                break;
                            case -11:
                                activity.llsErrorText = activity.getString (StringIds.readLlsFileErrOpenDb);
                                break;
                            default:
                                activity.llsErrorText = "";
                                break;
                            }
                            activity.showDialog (1011);
                        }
                        // This cleanup runs after success and failure alike, once the dialog has
                        // been requested. Core resources are released if a core exists, the
                        // imported file is deleted, and rsuService.cleanup runs last.
                        if (activity.vpnCore != null)
                            activity.vpnCore.releaseResources ();
                        NcpUtils.deleteFile (llsfilename);
                        activity.rsuService.cleanup();
                    }
                }
            }
		}
	}
}

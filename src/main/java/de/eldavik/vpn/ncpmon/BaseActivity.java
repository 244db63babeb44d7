package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Switch;

import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.VpnMonService;
import de.eldavik.vpn.ncpmonlibGuiFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the main screens: binds the monitor and rsu services, receives the monitor's broadcasts
 * through MonServiceReceiver, shows the dialogs they ask for and hands the dialog answers back.
 * The monitor service is one object under the names monService, service and vpnCore; the connect
 * switch is one object under connectSwitch and connSwitch.
 */
@SuppressWarnings("deprecation")
public abstract class BaseActivity extends ConnActivity {
	public static Context appContext;
	public VpnMonService service;
	public VpnMonService vpnCore;
	public boolean serviceBound;
	public Switch connectSwitch;
	public Switch connSwitch;
	public int connectionState;
	public int connState = 42;
	public int errorCount;
	public String licCheckError;
	public String msgCaption;
	public String msgText;
	public String llsErrorText;

	private MonServiceReceiver monReceiver = null;
	private boolean active = false;

	// the actions MonServiceReceiver handles
	private static final String[] receiverActions = { "GUIFLAGS", "SHOWMSGBOX", "GETPIN", "XAUTHDATA",
		"UPDATEERRORTXT", "CONNECTIONSTATE", "STATDATA", "LICCHECKDONTALLOW", "LICCHECKERROR",
		"RELOADPROFILELIST", "PREPAREVPN", "MSGBOXINFOOK", "MSGBOXINFOOKERROR", "MSGBOXQUESTIONYESNO",
		"RSUPASSWORD", "UPDATESTATE", "RSUCHECKLLSFILE" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		monReceiver = new MonServiceReceiver(this);
		// registered while the screen lives: ImportScreen sends RSUCHECKLLSFILE while it is paused
		IntentFilter filter = new IntentFilter("de.eldavik.vpn.monservice.intent.action.CONNSTATE");
		for (String action : receiverActions)
			filter.addAction("de.eldavik.vpn.monservice.custom.intent.action." + action);
		registerReceiver(monReceiver, filter);

		if (!bindMonService())
			Log.e("NcpMon MainScreen", "Bind monitor service failed");
		if (!bindRsuService())
			Log.e("NcpMon MainScreen", "Bind rsu service failed");
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(monReceiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
		unbindRsuService();
		unbindMonService();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;

		if (service != null)
			service.setMainActivityActive(true);
	}

	@Override
	protected void onPause() {
		active = false;
		if (service != null)
			service.setMainActivityActive(false);
		super.onPause();
	}

	@Override
	protected void onNcpMonServiceConnected() {
		service = monService;
		vpnCore = monService;
		serviceBound = monBound;
		monReady = monService.isMonLibReady();
		if (!monReady)
			Log.e("NcpMon MainScreen", "Monitor library not ready");
		if (active)
			service.setMainActivityActive(true);

		handleImportIntent();
		refreshProfiles();
		updateGuiFlags();
		setConnectionState(service.getConnState());
	}

	@Override
	protected void onNcpMonServiceDisconnected() {
		service = null;
		vpnCore = null;
		serviceBound = false;
	}

	@Override
	protected void onNcpMonServiceInitFailed() {
		Log.e("NcpMon MainScreen", "Monitor service init failed");
	}

	protected void setConnectionState(int state) {
		connectionState = state;
	}

	protected void refreshProfiles() {
	}

	// Hook for a screen that was started with a file to import.
	protected void handleImportIntent() {
	}

	protected boolean openConfigure() {
		startActivity(new Intent(this, ConfigureActivity.class));
		return true;
	}

	protected boolean openStatistics() {
		startActivity(new Intent(this, StatisticsScreen.class));
		return true;
	}

	protected boolean openLog() {
		startActivity(new Intent(this, MonLogScreen.class));
		return true;
	}

	protected boolean openAbout() {
		startActivity(new Intent(this, LicInfoScreen.class));
		return true;
	}

	public List<String> getProfileList() {
		List monProfiles = getMonProfileList();
		if (monProfiles == null)
			return null;
		List<String> profiles = new ArrayList<String>();
		for (Object o : monProfiles)
			profiles.add((String)o);
		return profiles;
	}

	public String getSelectedProfile() {
		String name = getMonActiveUserName();
		return name != null ? name : "";
	}

	public boolean selectProfile(String name) {
		return selectMonProfile(name);
	}

	/**
	 * Connects or disconnects so that the connection follows the switch. The switch listeners call
	 * this for every change, also for the ones MonServiceReceiver makes to show the state, so the
	 * switch is compared with the real state and nothing happens where they agree.
	 */
	public void toggleConnection() {
		if (connectSwitch == null || service == null || !serviceBound)
			return;

		int state = service.getConnState();
		boolean up = (state == 1 || state == 2 || state == 4);
		if (connectSwitch.isChecked() && !up) {
			if (!connectMon()) {
				Log.e("NcpMon MainScreen", "Connect refused");
				connectSwitch.setChecked(false);
			}
		}
		else if (!connectSwitch.isChecked() && up) {
			if (!disconnectMon())
				Log.e("NcpMon MainScreen", "Disconnect failed");
		}
	}

	public void updateGuiFlags() {
		if (service == null || !monReady || connectSwitch == null)
			return;
		ncpmonlibGuiFlags flags = service.getGuiFlags();
		connectSwitch.setEnabled(flags.connectEnabled || flags.disconnectEnabled);
	}

	public void updateErrorText(int errorNum) {
	}

	public void updateStatData() {
	}

	public void updateProfileSpinner() {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem connectItem = menu.findItem(ViewIds.mainBtnConnect);
		if (connectItem != null) {
			if (connState == 2)
				connectItem.setTitle(StringIds.mainBtnDisconnect);
			else if (connState == 1)
				connectItem.setTitle(StringIds.mainBtnStop);
			else
				connectItem.setTitle(StringIds.mainBtnConnect);
			connectItem.setEnabled(connectSwitch != null && connectSwitch.isEnabled());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// VPN permission: connect again once it is given
			if (resultCode == RESULT_OK) {
				if (!connectMon())
					Log.e("NcpMon MainScreen", "Connect after VPN permission refused");
			}
			else if (connectSwitch != null) {
				connectSwitch.setChecked(false);
			}
			break;
		case 3:
			// activation data for the rsu service
			if (resultCode == RESULT_OK && data != null && rsuService != null) {
				if (!rsuService.setActivationData(data.getStringExtra("UserId"), data.getStringExtra("AuthCode")))
					Log.e("NcpMon MainScreen", "Activation refused");
			}
			break;
		case 5:
		case 6:
			// PinDlg and XauthDlg answer the service themselves; a monitor opened only for them
			// closes with them
			if (data != null && data.getIntExtra("de.eldavik.vpn.monservice.custom.intent.option.CLOSEMON", 0) == 1)
				finish();
			break;
		}
	}

	// the dialogs are built from the fields; the message box's text comes with its args in onPrepareDialog
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(StringIds.btnOk, null);

		switch (id) {
		case 1000:
			builder.setTitle(StringIds.app_name);
			builder.setMessage(msgBoxText(null));
			break;
		case 1001:
			builder.setTitle(StringIds.app_name);
			builder.setMessage(StringIds.libErrMifGetMibFailed);
			break;
		case 1002:
			builder.setTitle(StringIds.mainErrActNotFoundTitle);
			builder.setMessage(StringIds.mainErrActNotFoundTxt);
			break;
		case 1004:
			builder.setTitle(StringIds.mainErrLicDontAllowTitle);
			builder.setMessage(StringIds.mainErrLicDontAllow);
			break;
		case 1005:
			builder.setTitle(StringIds.mainErrLicDontAllowTitle);
			builder.setMessage(licCheckErrorText());
			break;
		case 1006:
		case 1007:
			builder.setTitle(nonEmpty(msgCaption));
			builder.setMessage(nonEmpty(msgText));
			if (id == 1007)
				builder.setIcon(android.R.drawable.ic_dialog_alert);
			break;
		case 1008:
			builder.setTitle(nonEmpty(msgCaption));
			builder.setMessage(nonEmpty(msgText));
			builder.setPositiveButton(android.R.string.yes, null);
			builder.setNegativeButton(android.R.string.no, null);
			break;
		case 1011:
			builder.setTitle(StringIds.mainErrReadLlsFileTitle);
			builder.setMessage(llsErrorTextMsg());
			break;
		case 1012:
			builder.setTitle(StringIds.mainErrReadLlsFileTitle);
			builder.setMessage(StringIds.readLlsFileErrCheckSuccess);
			break;
		default:
			return super.onCreateDialog(id);
		}
		return builder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		onPrepareDialog(id, dialog, null);
	}

	// the texts that change from one showing to the next
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if (id < 1000 || id > 1012)
			return;
		AlertDialog alert = (AlertDialog)dialog;
		switch (id) {
		case 1000:
			if (args != null)
				alert.setMessage(msgBoxText(args));
			break;
		case 1005:
			alert.setMessage(licCheckErrorText());
			break;
		case 1006:
		case 1007:
		case 1008:
			alert.setTitle(nonEmpty(msgCaption));
			alert.setMessage(nonEmpty(msgText));
			break;
		case 1011:
			alert.setMessage(llsErrorTextMsg());
			break;
		}
	}

	private String msgBoxText(Bundle args) {
		String text = "";
		if (args != null) {
			String msg = args.getString("de.eldavik.vpn.monservice.custom.intent.extra.MSGBOXMSGTEXT");
			String info = args.getString("de.eldavik.vpn.monservice.custom.intent.extra.MSGBOXINFOTEXT");
			if (msg != null)
				text = msg;
			if (info != null && !info.equals(""))
				text = text.equals("") ? info : text + "\n" + info;
		}
		return nonEmpty(text);
	}

	private String licCheckErrorText() {
		return getString(StringIds.mainErrLicConnectionFailed) + " " + (licCheckError != null ? licCheckError : "")
			+ "\n" + getString(StringIds.mainErrLicConnectionConntactSupport);
	}

	private String llsErrorTextMsg() {
		return getString(StringIds.mainErrReadLlsFileMsg) + " " + (llsErrorText != null ? llsErrorText : "");
	}

	// an AlertDialog keeps its message view only when it was built with a text
	private static String nonEmpty(String s) {
		return (s == null || s.equals("")) ? " " : s;
	}
}

/*
 * Fills the launcher screen on top of BaseActivity, which binds the monitor service and then calls
 * refreshProfiles, updateGuiFlags and setConnectionState, overridden here to fill the profile
 * spinner, the state icon and the statistics rows. The menu opens the other screens, and for
 * connecting it only flips the connect switch, leaving the work to the switch's change listener.
 * Two activity results are handled here: request 2 from the trial dialog and request 7 from the
 * unlock screen, which sets LicenseCheck's flag and shows dialog 1013 or 1014. Calls into the
 * service are guarded by a non-null service and monReady.
 */
package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import de.eldavik.vpn.DrawableResources;
import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.MenuIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ncpmonlibGuiFlags;
import de.eldavik.vpn.ncpmonlibProfileSettings;
import de.eldavik.vpn.ncpmonlibStatisticData;

/**
 * The standard main screen (launcher): profile spinner, connect switch, state icon, error text and
 * the statistics rows, which the general setting may hide.
 */
@SuppressWarnings("deprecation")
public class MainScreen extends BaseActivity {
	private Spinner profileSpinner = null;
	private ImageView stateImage = null;
	private TextView errorText = null;
	private TextView totalTxText = null;
	private TextView totalRxText = null;
	private TextView speedText = null;
	private TextView timeOnlineText = null;
	private TextView timeoutText = null;
	private TextView encryptionText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.main);
		profileSpinner = (Spinner)findViewById(ViewIds.spnProfile);
		// Both names must point at the switch before the service connects, because BaseActivity
		// reads connectSwitch in toggleConnection, updateGuiFlags and onPrepareOptionsMenu and
		// skips them while it is null.
		connectSwitch = connSwitch = (Switch)findViewById(ViewIds.mainSwitchConnect);
		stateImage = (ImageView)findViewById(ViewIds.imgAnimation);
		errorText = (TextView)findViewById(ViewIds.txtError);
		totalTxText = (TextView)findViewById(ViewIds.txtTotalTx);
		totalRxText = (TextView)findViewById(ViewIds.txtTotalRx);
		speedText = (TextView)findViewById(ViewIds.txtSpeed);
		timeOnlineText = (TextView)findViewById(ViewIds.txtTimeOnline);
		timeoutText = (TextView)findViewById(ViewIds.txtTimeout);
		encryptionText = (TextView)findViewById(ViewIds.txtEncryption);

		profileSpinner.setOnItemSelectedListener(new DestinationSelectedListener(this));
		connectSwitch.setOnCheckedChangeListener(new MainScreenCheckedListener(this));
		connectSwitch.setTextOn(getString(StringIds.mainSwitchOn));
		connectSwitch.setTextOff(getString(StringIds.mainSwitchOff));

		// a trial stays a trial: its dialog comes up on every start
		if (LicenseCheck.getInstance().isDemoMode())
			startActivityForResult(new Intent(this, TrialDlg.class), 2);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// statistics rows on the main screen, unless the general settings hide them
		boolean hide = PreferenceManager.getDefaultSharedPreferences(this)
			.getBoolean(getString(StringIds.generalSettingsHideStatMain), false);
		// GONE, unlike INVISIBLE, also frees the space the hidden rows would take.
		int visibility = hide ? View.GONE : View.VISIBLE;
		int[] rows = { ViewIds.txtLblTotalTx, ViewIds.txtTotalTx, ViewIds.txtLblTotalRx, ViewIds.txtTotalRx,
			ViewIds.txtLblSpeed, ViewIds.txtSpeed, ViewIds.txtLblTimeOnline, ViewIds.txtTimeOnline,
			ViewIds.txtLblTimeout, ViewIds.txtTimeout, ViewIds.layoutEncryption };
		// Every id in rows must exist in the main layout, since a missing view makes findViewById
		// return null and this loop throw.
		for (int row : rows)
			findViewById(row).setVisibility(visibility);

		// the screens opened from here may have changed the profiles
		if (service != null && monReady)
			refreshProfiles();
	}

	public boolean selectDestination(String name) {
		return selectProfile(name);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(MenuIds.main_options, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title shows the action the item will take: lock while the flag is set, unlock
		// otherwise.
		MenuItem unlockItem = menu.findItem(ViewIds.mainBtnUnlockParams);
		if (unlockItem != null)
			unlockItem.setTitle(LicenseCheck.getInstance().flag ? StringIds.mainMenuLockParams : StringIds.mainMenuUnlockParams);
		// BaseActivity then titles the connect item from connState and enables it only while the
		// switch is enabled.
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean ret = true;

		int id = item.getItemId();
		if (id == ViewIds.mainBtnConnect) {
			// The switch's change listener compares the new position with the real connection
			// state, so this item behaves like tapping the switch.
			connectSwitch.setChecked(!connectSwitch.isChecked());
		}
		else if (id == ViewIds.mainBtnStatistic) {
			openStatistics();
		}
		else if (id == ViewIds.mainBtnLog) {
			openLog();
		}
		else if (id == ViewIds.mainBtnConfigure) {
			openConfigure();
		}
		else if (id == ViewIds.mainBtnImport) {
			startActivity(new Intent(this, ImportScreen.class));
		}
		else if (id == ViewIds.mainBtnResetPin) {
			resetPin();
		}
		else if (id == ViewIds.mainBtnUnlockParams) {
			// Locking needs no check and happens at once; unlocking goes through
			// UnlockParamsScreen and returns as request 7.
			if (LicenseCheck.getInstance().flag)
				LicenseCheck.getInstance().flag = false;
			else
				startActivityForResult(new Intent(this, UnlockParamsScreen.class), 7);
		}
		else if (id == ViewIds.mainBtnAbout) {
			openAbout();
		}
		else if (id == ViewIds.mainBtnExit) {
			finish();
		}
		else {
			ret = super.onMenuItemSelected(featureId, item);
		}

		return ret;
	}

	// forgets the certificate PIN saved for the selected profile
	private void resetPin() {
		String profile = getSelectedProfile();
		// getSelectedProfile returns "" when no profile is active, so nothing is reset then.
		if (service != null && monReady && !profile.equals("")) {
			if (!service.monLib.SaveCertPinToProfile(profile, ""))
				Log.e("NcpMon MainScreen", "Reset PIN failed");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result but RESULT_OK, including RESULT_CANCELED from the back key, closes the main
		// screen.
		if (requestCode == 2 && resultCode != RESULT_OK) {
			// the trial dialog was not closed with its close button
			finish();
		}
		else if (requestCode == 7 && resultCode == RESULT_OK && data != null) {
			// the lock the configuration screens read
			LicenseCheck.getInstance().flag = checkUnlockParams(data.getStringExtra("UserId"), data.getStringExtra("Password"));
			// Both ids are built by onCreateDialog below; every other id falls through to
			// BaseActivity.
			showDialog(LicenseCheck.getInstance().flag ? 1013 : 1014);
		}
	}

	// the parameters of the selected profile unlock with that profile's own user and password
	private boolean checkUnlockParams(String userId, String password) {
		if (service == null || !monReady || userId == null || password == null)
			return false;
		ncpmonlibProfileSettings settings = service.monLib.GetProfileSettings(getSelectedProfile());
		// The empty-name check keeps a profile without a user name locked, since otherwise an
		// empty id and an equal password would match.
		return settings != null && !settings.userName.equals("") && settings.userName.equals(userId)
			&& settings.password.equals(password);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1013 || id == 1014) {
			return new AlertDialog.Builder(this)
				.setTitle(StringIds.mainUnlockParamTitle)
				.setMessage(id == 1013 ? StringIds.mainUnlockParamOk : StringIds.mainUnlockParamFailed)
				.setPositiveButton(StringIds.btnOk, null)
				.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void refreshProfiles() {
		List<String> profiles = getProfileList();
		if (profiles == null) {
			Log.e("NcpMon MainScreen", "GetProfileList failed");
			return;
		}

		// String order is case-sensitive, so ["alpha", "Zeta"] sorts to ["Zeta", "alpha"].
		Collections.sort(profiles);
		String selectedProfile = getSelectedProfile();
		// With no active profile the first sorted entry is chosen; for ["alpha", "Zeta"] that is
		// "Zeta".
		if (selectedProfile.equals("") && !profiles.isEmpty())
			selectProfile(profiles.get(0));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, profiles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profileSpinner.setAdapter(adapter);
		// A new adapter resets the spinner to position 0, so the active profile has to be selected
		// again here.
		updateProfileSpinner();
	}

	@Override
	public void updateProfileSpinner() {
		ArrayAdapter adapter = (ArrayAdapter)profileSpinner.getAdapter();
		if (adapter == null)
			return;
		// getPosition gives -1 for a name not in the list, such as "", and the spinner then keeps
		// its current position.
		int position = adapter.getPosition(getSelectedProfile());
		if (position >= 0)
			profileSpinner.setSelection(position);
	}

	@Override
	public void updateGuiFlags() {
		// The base class enables the switch when connecting or disconnecting is allowed; the
		// spinner follows its own flag.
		super.updateGuiFlags();
		if (service != null && monReady) {
			ncpmonlibGuiFlags flags = service.getGuiFlags();
			profileSpinner.setEnabled(flags.profileSelectEnabled);
		}
	}

	@Override
	protected void setConnectionState(int state) {
		super.setConnectionState(state);
		// Each state change puts the spinner back on the active profile.
		updateProfileSpinner();
		// Any value outside 1 to 4, including the field's default 0, shows the disconnected icon;
		// state 3 gets its own icon, although toggleConnection counts only 1, 2 and 4 as up.
		switch (state) {
		case 1:
			stateImage.setImageResource(DrawableResources.icon_pending);
			break;
		case 2:
			stateImage.setImageResource(DrawableResources.icon_connected);
			break;
		case 3:
			stateImage.setImageResource(DrawableResources.icon_expired);
			break;
		case 4:
			stateImage.setImageResource(DrawableResources.icon_logical);
			break;
		default:
			stateImage.setImageResource(DrawableResources.icon_disconnected);
			break;
		}
	}

	@Override
	public void updateErrorText(int errorNum) {
		String upper = ErrorMessages.getUpperLayerError(this, errorNum);
		String lower = ErrorMessages.getLowerLayerError(this, errorNum);
		// With no lower-layer text only the upper line is shown; otherwise the two texts appear on
		// two lines.
		errorText.setText(lower.equals("") ? upper : upper + "\n" + lower);
	}

	@Override
	public void updateStatData() {
		// Without a ready service the rows keep their last values.
		if (service == null || !monReady)
			return;
		ncpmonlibStatisticData stat = service.getStatData();
		totalTxText.setText(StatisticsScreen.formatBytes(this, stat.bytesTx));
		totalRxText.setText(StatisticsScreen.formatBytes(this, stat.bytesRx));
		// The speed uses the same byte formatting as the totals, followed by "/s".
		speedText.setText(StatisticsScreen.formatBytes(this, stat.speed) + "/s");
		timeOnlineText.setText(StatisticsScreen.formatTime(stat.onlineTime));
		timeoutText.setText(StatisticsScreen.formatTime(stat.timeout));
		encryptionText.setText(stat.encryption);
	}
}

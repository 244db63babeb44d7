/*
 * Edits one phonebook profile in memory. Once the monitor service is bound and its library is
 * ready, the profile is loaded by name and the preference tree is built in code. Public methods
 * such as onProfileChanged turn the five CIDR route strings back into vpnNetwork1..5 and refresh
 * the summaries. Unsaved edits survive recreation through onSaveInstanceState. Save adds the
 * profile, deletes the old entry after a rename and attaches a certificate configuration; revert
 * reloads the profile from the phonebook.
 */
package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.eldavik.vpn.ArrayResources;
import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.MenuIds;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.P12FileFilter;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ncpmonlibProfileSettings;

/**
 * The profile editor. It edits one profile of the phonebook, named by the intent extra
 * "profileName"; the preferences are built in code and store nothing themselves: every listener
 * writes into the profile, and the menu saves it to the phonebook or reverts it.
 */
public class ProfileConfPrefScreen extends ServiceBoundPreferenceActivity {
	/** The edited profile. profileConf is the same object (the listeners use both names). */
	public ncpmonlibProfileSettings profile;
	public ncpmonlibProfileSettings profileConf;
	/**
	 * Kept so updateSummaries can enable the field and read its text while assignment is not
	 * manual.
	 */
	public EditTextPreference addrAssignmentIpPref;
	/** Certificate configuration chosen by ProfileConfigSourceListener (name or p12 file). */
	public String configName;
	/**
	 * When both are set, saveProfile uses configFile and ignores configName; both are cleared
	 * after a save or load.
	 */
	public String configFile;
	/** Split tunnel networks in CIDR form; they become vpnNetwork1..5 and their masks. */
	public String route1;
	public String route2;
	public String route3;
	public String route4;
	public String subnet;

	/** The profile's name in the phonebook (before an unsaved rename). */
	private String originalName;
	/**
	 * Every preference made through init, in build order; updateSummaries walks this list.
	 */
	private final List<Preference> prefs = new ArrayList<Preference>();
	private ListPreference configSourcePref;
	private EditTextPreference addrAssignmentMaskPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this extra the name is null; loadProfile then fails and the screen finishes once
		// the service connects.
		originalName = getIntent().getStringExtra("profileName");
		// After a recreation the edited, unsaved state comes back from the bundle.
		if (savedInstanceState != null && savedInstanceState.getBundle("profile") != null) {
			ncpmonlibProfileSettings p = new ncpmonlibProfileSettings();
			p.LoadFromBundle(savedInstanceState.getBundle("profile"));
			// Restoring sets profile, so onNcpMonServiceConnected skips loadProfile and keeps the
			// restored edits.
			setProfile(p);
			// The bundle's name wins over the intent extra, because a save before recreation may
			// have renamed the profile.
			originalName = savedInstanceState.getString("originalName");
			configName = savedInstanceState.getString("configName");
			configFile = savedInstanceState.getString("configFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is stored before the profile has been loaded or restored.
		if (profile != null) {
			Bundle b = new Bundle();
			profile.SaveToBundle(b);
			outState.putBundle("profile", b);
			outState.putString("originalName", originalName);
			outState.putString("configName", configName);
			outState.putString("configFile", configFile);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bindToService()) {
			Log.v("ProfileConf", "----------> Bind Service failed");
		}
	}

	@Override
	protected void onPause() {
		// Unbinding on pause means onNcpMonServiceConnected runs again after each resume and
		// rebuilds the tree from the profile in memory.
		if ((this.service != null) || (this.bound)) {
			unbindFromService();
		}
		super.onPause();
	}

	@Override
	protected void onNcpMonServiceConnected() {
		// Until the library is ready, no profile is loaded and no preferences are built.
		if (!this.service.isMonLibReady()) {
			return;
		}
		this.connected = true;
		// The phonebook is read only once: a rebind keeps the edits made so far.
		if (profile == null && !loadProfile()) {
			finish();
			return;
		}
		buildPreferences();
	}

	private boolean loadProfile() {
		// A null name and a name the phonebook does not know both end in failure.
		ncpmonlibProfileSettings p = (originalName == null) ? null : service.monLib.GetProfileSettings(originalName);
		if (p == null) {
			Log.e("ProfileConf", "GetProfileSettings failed: " + originalName);
			return false;
		}
		setProfile(p);
		// Loading drops any pending certificate choice, so a revert discards it as well.
		configName = null;
		configFile = null;
		return true;
	}

	private void setProfile(ncpmonlibProfileSettings p) {
		profile = p;
		profileConf = p;
		route1 = netToString(p.vpnNetwork1, p.vpnNetwork1Mask);
		route2 = netToString(p.vpnNetwork2, p.vpnNetwork2Mask);
		route3 = netToString(p.vpnNetwork3, p.vpnNetwork3Mask);
		route4 = netToString(p.vpnNetwork4, p.vpnNetwork4Mask);
		subnet = netToString(p.vpnNetwork5, p.vpnNetwork5Mask);
	}

	private static String netToString(int net, int mask) {
		// Only network and mask both 0 count as an unused slot; a zero network with a non-zero
		// mask is still formatted.
		if (net == 0 && mask == 0) {
			return "";
		}
		return NcpUtils.intToIp(net) + "/" + NcpUtils.bitCount(mask);
	}

	/** Network (index 0) and mask (index 1) of a CIDR string; "" and null give 0/0. */
	private static int[] parseNet(String cidr) {
		// An empty or invalid string clears the slot to 0/0 rather than keeping the previous
		// network.
		if (cidr == null || !NcpUtils.isValidCidr(cidr)) {
			return new int[] { 0, 0 };
		}
		// The part before "/" is the address; the part after is the prefix length that is turned
		// into a mask.
		String[] parts = cidr.split("/");
		return new int[] { NcpUtils.ipToInt(parts[0]), NcpUtils.netmaskFromPrefix(parts[1]) };
	}

	public void onProfileChanged() {
		// All five slots are rewritten on every call, whichever route changed.
		int[] n = parseNet(route1);
		profile.vpnNetwork1 = n[0];
		profile.vpnNetwork1Mask = n[1];
		n = parseNet(route2);
		profile.vpnNetwork2 = n[0];
		profile.vpnNetwork2Mask = n[1];
		n = parseNet(route3);
		profile.vpnNetwork3 = n[0];
		profile.vpnNetwork3Mask = n[1];
		n = parseNet(route4);
		profile.vpnNetwork4 = n[0];
		profile.vpnNetwork4Mask = n[1];
		n = parseNet(subnet);
		profile.vpnNetwork5 = n[0];
		profile.vpnNetwork5Mask = n[1];
		updateSummaries();
	}

	public void onProfileConfChanged() {
		// Does the same work as onProfileChanged, for callers that use the profileConf name.
		onProfileChanged();
	}

	/** A name is valid when it is the profile's own or no other profile has it. */
	public boolean isProfileNameValid(String name) {
		// The profile's own name is always accepted, even without a connection.
		if (name.equals(originalName)) {
			return true;
		}
		// Without a ready connection, every other name counts as invalid.
		if (service == null || !connected) {
			return false;
		}
		// A name is free when the phonebook lookup finds no profile for it.
		return service.monLib.GetProfileSettings(name) == null;
	}

	/**
	 * Stores the profile: AddNewProfile, then the old entry is deleted when the name changed, then
	 * the chosen certificate configuration is attached.
	 */
	private boolean saveProfile() {
		// Before connection or loading, saving does nothing and returns false; the menu ignores
		// the result.
		if (service == null || !connected || profile == null) {
			return false;
		}
		if (configSourcePref != null && "<none>".equals(configSourcePref.getValue())) {
			profile.certConfigId = 0;
		}
		// The profile is added under its current name first, so the old entry is deleted only
		// after that has succeeded.
		if (!service.monLib.AddNewProfile(profile)) {
			Log.e("ProfileConf", "AddNewProfile failed: " + profile.profileName);
			return false;
		}
		if (!profile.profileName.equals(originalName)) {
			service.monLib.DeleteProfile(originalName);
		}
		if (configFile != null) {
			// The configuration takes the file's name without a ".p12" ending in any case, so
			// "user.P12" becomes "user".
			String certName = new File(configFile).getName();
			if (certName.toLowerCase().endsWith(".p12")) {
				certName = certName.substring(0, certName.length() - 4);
			}
			service.monLib.CreateNewCertConfig(certName, configFile);
			service.monLib.SetCertConfigForProfile(profile.profileName, certName);
		} else if (configName != null) {
			service.monLib.SetCertConfigForProfile(profile.profileName, configName);
		}
		// Reads the profile back so the certificate configuration id set in the phonebook is also
		// held in memory.
		profile.certConfigId = service.monLib.GetProfileSettings(profile.profileName).certConfigId;
		// The saved name becomes the original, so a later rename deletes the right entry.
		originalName = profile.profileName;
		configName = null;
		configFile = null;
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.profile_conf_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ViewIds.confBtnSave:
			saveProfile();
			return true;
		case ViewIds.confBtnRevert:
			// Revert needs a connection; loadProfile throws away every edit, and the tree is
			// rebuilt from the reloaded profile.
			if (service != null && connected && loadProfile()) {
				buildPreferences();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids 1 to 7 each map to one error text; any other id is left to the base class.
		int msg;
		switch (id) {
		case 1: msg = StringIds.confErrMaxLength39; break;
		case 2: msg = StringIds.confErrMaxLength255; break;
		case 3: msg = StringIds.confErrEmptyName; break;
		case 4: msg = StringIds.confErrUniqueName; break;
		case 5: msg = StringIds.confErrIpAddress; break;
		case 6: msg = StringIds.confErrVpnNet; break;
		case 7: msg = StringIds.confErrTimeoutRange; break;
		default:
			return super.onCreateDialog(id);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.confErrTitle);
		builder.setMessage(msg);
		// The only button is OK, handled by ProfileDialogListener.
		builder.setPositiveButton("OK", new ProfileDialogListener(this));
		return builder.create();
	}

	private void buildPreferences() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		// Cleared so a rebuild after a rebind or a revert does not keep summaries for preferences
		// no longer shown.
		prefs.clear();
		ncpmonlibProfileSettings p = profile;

		PreferenceGroup g = category(root, StringIds.profileConfBasicSettings);
		edit(g, "profileName", StringIds.profileConfProfileName, p.profileName, new ProfileNameListener(this));
		edit(g, "gateway", StringIds.profileConfGateway, p.gateway, new ProfileGatewayListener(this));
		ListPreference mode = list(g, "connectionMode", StringIds.profileConfConModePrefTitle, ArrayResources.connectionModeNames,
				ArrayResources.connectionModeValues, String.valueOf(p.connectionMode), new ProfileConnectionModeListener(this));
		mode.setDialogTitle(StringIds.profileConfConModeDlgTitle);
		check(g, "useXAuth", StringIds.profileConfUseXauth, p.useXAuth, new XAuthPrefListener(this));
		edit(g, "userName", StringIds.profileConfVpnUsername, p.userName, new UserNamePrefListener(this));
		secret(edit(g, "password", StringIds.profileConfVpnPassword, p.password, new PasswordPrefListener(this)));
		// useOtpToken is a number; any non-zero value shows as checked.
		check(g, "useOtpToken", StringIds.profileConfOtpToken, p.useOtpToken != 0, new OtpTokenPrefListener(this));

		g = category(root, StringIds.profileConfSecurity);
		// IKEv2 is offered with the extended licence, or when the profile already uses it.
		boolean ikeV2 = LicenseCheck.getInstance().isExtendedLicense() || p.exchangeMode == 34;
		list(g, "exchangeMode", StringIds.profileConfExchangeMode,
				ikeV2 ? ArrayResources.exchangeModeNamesWithIkeV2 : ArrayResources.exchangeModeNames,
				ikeV2 ? ArrayResources.exchangeModeValuesWithIkeV2 : ArrayResources.exchangeModeValues,
				String.valueOf(p.exchangeMode), new ProfileExchangeModeListener(this));
		list(g, "pfsGroup", StringIds.profileConfPfsGroup, ArrayResources.pfsGroupNames, ArrayResources.pfsGroupValues,
				String.valueOf(p.pfsGroup), new ProfilePfsGroupListener(this));
		list(g, "ikeIdType", StringIds.profileConfIkeIdType, ArrayResources.ikeIdTypeNames, ArrayResources.ikeIdTypeValues,
				String.valueOf(p.ikeIdType), new ProfileIkeIdTypeListener(this));
		edit(g, "ikeId", StringIds.profileConfIkeId, p.ikeId, new ProfileIkeIdListener(this));
		secret(edit(g, "presharedKey", StringIds.profileConfPsk, p.presharedKey, new ProfilePresharedKeyListener(this)));
		// Needs the bound service, because the profile's certificate configuration name is looked
		// up in the monitor library.
		configSourcePref = configSource(g);

		g = category(root, StringIds.profileConfAddrAssign);
		list(g, "addrAssignment", StringIds.profileConfAssignPrivIp, ArrayResources.ipAddrAssignNames,
				ArrayResources.ipAddrAssignValues, p.addrAssignmentManualSelected ? "" : NcpUtils.intToIp(p.addrAssignment),
				new ProfileAddrAssignmentListener(this));
		addrAssignmentIpPref = edit(g, "addrAssignmentIp", StringIds.profileConfAssignPrivManualIpTitle,
				p.addrAssignmentManualSelected ? NcpUtils.intToIp(p.addrAssignment) : "0.0.0.0",
				new ProfileAddrAssignmentIpListener(this));
		addrAssignmentIpPref.setDialogTitle(StringIds.profileConfAssignPrivManualIp);
		addrAssignmentMaskPref = edit(g, "addrAssignmentMask", StringIds.profileConfAssignPrivManualMaskTitle,
				NcpUtils.intToIp(p.addrAssignmentMask), new ProfileAddrAssignmentMaskListener(this));
		addrAssignmentMaskPref.setDialogTitle(StringIds.profileConfAssignPrivManualMask);

		g = category(root, StringIds.profileConfSplitTunneling);
		edit(g, "route1", StringIds.profileConfSplitTunnelNet1, route1, new ProfileRoute1Listener(this));
		edit(g, "route2", StringIds.profileConfSplitTunnelNet2, route2, new ProfileRoute2Listener(this));
		edit(g, "route3", StringIds.profileConfSplitTunnelNet3, route3, new ProfileRoute3Listener(this));
		edit(g, "route4", StringIds.profileConfSplitTunnelNet4, route4, new ProfileRoute4Listener(this));
		edit(g, "subnet", StringIds.profileConfSplitTunnelNet5, subnet, new SubnetPrefListener(this));

		g = category(root, StringIds.profileConfAdvanced);
		check(g, "compression", StringIds.profileConfCompression, p.compression, new ProfileCompressionListener(this));
		check(g, "usePathFinder", StringIds.profileConfPathFinder, p.usePathFinder, new ProfileUsePathFinderListener(this));
		check(g, "tunRelay", StringIds.profileConfTunRelay, p.tunRelay, new TunRelayPrefListener(this));

		g = category(root, StringIds.profileConfLineManagement);
		edit(g, "timeout", StringIds.profileConfTimeout, String.valueOf(p.timeout), new TimeoutPrefListener(this))
				.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

		g = category(root, StringIds.profileConfHaSupport);
		check(g, "useHa", StringIds.profileConfHaActivation, p.useHa, new ProfileUseHaListener(this));
		edit(g, "haAddr1", StringIds.profileConfHaSrv1, p.haAddr1, new ProfileHaAddr1Listener(this));
		edit(g, "haAddr2", StringIds.profileConfHaSrv2, p.haAddr2, new ProfileHaAddr2Listener(this));
		secret(edit(g, "dveSecret", StringIds.profileConfDveSecret, p.dveSecret, new ProfileDveSecretListener(this)));
		check(g, "useLastGateway", StringIds.profileConfUseLastHa, p.useLastGateway, new LastGatewayPrefListener(this));

		g = category(root, StringIds.profileConfManagement);
		// An address of 0 is shown as an empty field.
		edit(g, "semAddr1", StringIds.profileConfManagementSem1, p.semAddr1 == 0 ? "" : NcpUtils.intToIp(p.semAddr1),
				new SemAddr1PrefListener(this));
		edit(g, "semAddr2", StringIds.profileConfManagementSem2, p.semAddr2 == 0 ? "" : NcpUtils.intToIp(p.semAddr2),
				new SemAddr2PrefListener(this));

		setPreferenceScreen(root);
		// updateSummaries depends on prefs, which every init call above has already filled.
		updateSummaries();
	}

	/**
	 * Certificate source: none, one of the p12 files in the certificate directory, or the
	 * certificate configuration the profile has.
	 */
	private ListPreference configSource(PreferenceGroup g) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		names.add(getString(StringIds.profileConfPkiConfigNone));
		values.add("<none>");
		File[] files = new File(NcpUtils.certDir).listFiles(new P12FileFilter());
		if (files != null) {
			for (File f : files) {
				names.add(f.getName());
				values.add("<file>" + f.getPath());
			}
		}
		// certConfigId 0 means no configuration, so no name lookup is made.
		String current = profile.certConfigId == 0 ? "" : service.monLib.GetCertConfigName(profile.certConfigId);
		if (current.length() > 0) {
			names.add(current);
			values.add("<config>" + current);
		}
		ListPreference lp = new ListPreference(this);
		init(g, lp, "configSource", StringIds.profileConfCert, new ProfileConfigSourceListener(this));
		lp.setEntries(names.toArray(new String[0]));
		lp.setEntryValues(values.toArray(new String[0]));
		// "%s" makes the summary show the selected entry.
		lp.setSummary("%s");
		// A non-zero id whose name comes back empty leaves the list without a selected value.
		if (profile.certConfigId == 0) {
			lp.setValue("<none>");
		} else if (current.length() > 0) {
			lp.setValue("<config>" + current);
		}
		return lp;
	}

	private PreferenceGroup category(PreferenceScreen root, int title) {
		PreferenceCategory c = new PreferenceCategory(this);
		c.setTitle(title);
		root.addPreference(c);
		return c;
	}

	private void init(PreferenceGroup g, Preference pref, String key, int title, Preference.OnPreferenceChangeListener l) {
		pref.setKey(key);
		// Nothing goes to shared preferences; the profile in memory is the only store.
		pref.setPersistent(false);
		pref.setTitle(title);
		pref.setOnPreferenceChangeListener(l);
		g.addPreference(pref);
		prefs.add(pref);
	}

	private EditTextPreference edit(PreferenceGroup g, String key, int title, String value, Preference.OnPreferenceChangeListener l) {
		EditTextPreference e = new EditTextPreference(this);
		init(g, e, key, title, l);
		e.setDialogTitle(title);
		e.setText(value);
		return e;
	}

	private static void secret(EditTextPreference e) {
		e.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private CheckBoxPreference check(PreferenceGroup g, String key, int title, boolean value, Preference.OnPreferenceChangeListener l) {
		CheckBoxPreference c = new CheckBoxPreference(this);
		init(g, c, key, title, l);
		c.setChecked(value);
		return c;
	}

	private ListPreference list(PreferenceGroup g, String key, int title, int names, int values, String value,
			Preference.OnPreferenceChangeListener l) {
		ListPreference lp = new ListPreference(this);
		init(g, lp, key, title, l);
		lp.setDialogTitle(title);
		lp.setEntries(names);
		lp.setEntryValues(values);
		lp.setValue(value);
		lp.setSummary("%s");
		return lp;
	}

	/**
	 * Summaries of the text fields come from the profile (a listener runs before the preference
	 * takes the new value); secrets show none, lists show their entry ("%s"). The manual address
	 * fields are enabled only for manual assignment.
	 */
	private void updateSummaries() {
		// Before the first build there is nothing to update, and addrAssignmentIpPref is still
		// null.
		if (prefs.isEmpty()) {
			return;
		}
		ncpmonlibProfileSettings p = profile;
		for (Preference pref : prefs) {
			String k = pref.getKey();
			String s = null;
			// Keys not matched below (lists, check boxes and secrets) keep the summary they
			// already have.
			if (k.equals("profileName")) s = p.profileName;
			else if (k.equals("gateway")) s = p.gateway;
			else if (k.equals("userName")) s = p.userName;
			else if (k.equals("ikeId")) s = p.ikeId;
			else if (k.equals("haAddr1")) s = p.haAddr1;
			else if (k.equals("haAddr2")) s = p.haAddr2;
			else if (k.equals("timeout")) s = String.valueOf(p.timeout);
			else if (k.equals("route1")) s = route1;
			else if (k.equals("route2")) s = route2;
			else if (k.equals("route3")) s = route3;
			else if (k.equals("route4")) s = route4;
			else if (k.equals("subnet")) s = subnet;
			else if (k.equals("semAddr1")) s = p.semAddr1 == 0 ? "" : NcpUtils.intToIp(p.semAddr1);
			else if (k.equals("semAddr2")) s = p.semAddr2 == 0 ? "" : NcpUtils.intToIp(p.semAddr2);
			else if (k.equals("addrAssignmentIp")) s = p.addrAssignmentManualSelected ? NcpUtils.intToIp(p.addrAssignment) : addrAssignmentIpPref.getText();
			else if (k.equals("addrAssignmentMask")) s = NcpUtils.intToIp(p.addrAssignmentMask);
			if (s != null) {
				pref.setSummary(s);
			}
		}
		// Both manual fields are enabled only while manual assignment is selected.
		addrAssignmentIpPref.setEnabled(p.addrAssignmentManualSelected);
		addrAssignmentMaskPref.setEnabled(p.addrAssignmentManualSelected);
	}
}

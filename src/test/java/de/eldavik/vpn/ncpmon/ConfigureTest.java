/*
 * Tests the configuration screens against a monitor that setUp fills with the profiles Office and
 * Home. Screens are opened through Robolectric with the main looper drained. User input is played
 * through each preference's change listener, and menu taps through a RoboMenu. Results are checked
 * by reloading the phonebook and reading the stored settings back, and refusals by the text of the
 * latest alert dialog. The last test round-trips a profile through its JSON form.
 */
package de.eldavik.vpn.ncpmon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.TestHost;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ncpmonlib;
import de.eldavik.vpn.ncpmonlibPathFinderProxyData;
import de.eldavik.vpn.ncpmonlibProfileSettings;

/** Configure: profile editor, profile list, path finder proxy, profile JSON. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {
	private ncpmonlib lib;

	@Before
	public void setUp() {
		// Each profile gets a gateway built from its lower-cased name, a password and timeout 100,
		// so later edits and resets have something to change.
		lib = TestHost.start().monService().monLib;
		for (String name : new String[] { "Office", "Home" }) {
			ncpmonlibProfileSettings p = new ncpmonlibProfileSettings();
			p.profileName = name;
			p.gateway = name.toLowerCase() + ".example.com";
			p.password = "pw";
			p.timeout = 100;
			assertTrue(lib.AddNewProfile(p));
		}
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
		// setup() creates, starts and resumes; the idle then runs work those steps posted.
		ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return ctl;
	}

	private static ActivityController<ProfileConfPrefScreen> editor(String name) {
		return open(ProfileConfPrefScreen.class, new Intent().putExtra("profileName", name));
	}

	/** What the framework does with a user's input: ask the listener, keep the value if accepted. */
	private static boolean change(Preference p, Object v) {
		// A false return means the input was refused, and then the stored value stays unchanged.
		boolean ok = p.getOnPreferenceChangeListener().onPreferenceChange(p, v);
		if (ok && p instanceof EditTextPreference) ((EditTextPreference) p).setText((String) v);
		if (ok && p instanceof ListPreference) ((ListPreference) p).setValue((String) v);
		return ok;
	}

	private static void menu(ProfileConfPrefScreen ed, int id) {
		// A fresh menu is filled by the activity itself, and the item is then selected by id, as a
		// tap would do.
		RoboMenu m = new RoboMenu(ed);
		ed.onCreateOptionsMenu(m);
		ed.onOptionsItemSelected(m.findItem(id));
	}

	private static String lastDialogMessage() {
		// Throws if no alert dialog has been shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static Bundle bundle(ncpmonlibProfileSettings p) {
		Bundle b = new Bundle();
		// Flattening the settings into a Bundle allows a key-by-key comparison of two states.
		p.SaveToBundle(b);
		return b;
	}

	@Test
	public void editorSavesEditsThroughRecreationAndRename() {
		ActivityController<ProfileConfPrefScreen> ctl = editor("Office");
		assertTrue(change(ctl.get().findPreference("gateway"), "gw2.example.com"));
		// A route in CIDR form, stored as a network and a mask.
		assertTrue(change(ctl.get().findPreference("route1"), "10.1.0.0/16"));
		// Recreating the activity must keep the unsaved edits.
		ctl.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ProfileConfPrefScreen ed = ctl.get();
		// After recreation the editor's two references point to one and the same settings object.
		assertTrue(ed.profile == ed.profileConf);
		assertEquals("gw2.example.com", ed.profile.gateway);
		assertTrue(change(ed.findPreference("presharedKey"), "new key"));
		assertTrue(change(ed.findPreference("profileName"), "Office2"));
		// Saving after the rename must remove the entry under the old name.
		menu(ed, ViewIds.confBtnSave);

		lib.ReloadPhonebook();
		assertNull(lib.GetProfileSettings("Office"));
		ncpmonlibProfileSettings p = lib.GetProfileSettings("Office2");
		assertEquals("gw2.example.com", p.gateway);
		assertEquals("new key", p.presharedKey);
		assertEquals(NcpUtils.ipToInt("10.1.0.0"), p.vpnNetwork1);
		assertEquals(0xffff0000, p.vpnNetwork1Mask);

		assertTrue(change(ed.findPreference("gateway"), "other.example.com"));
		// Revert drops the unsaved gateway and restores the last saved one.
		menu(ed, ViewIds.confBtnRevert);
		assertEquals("gw2.example.com", ed.profile.gateway);
	}

	@Test
	public void editorKeepsTheCertificateThroughSavesAndShowsItReopened() throws Exception {
		File cert = new File(NcpUtils.certDir, "user.p12");
		cert.getParentFile().mkdirs();
		// One byte is enough; only the file's presence and name matter here.
		Files.write(cert.toPath(), new byte[] { 1 });
		ProfileConfPrefScreen ed = editor("Office").get();
		assertTrue(change(ed.findPreference("configSource"), "<file>" + cert.getPath()));
		menu(ed, ViewIds.confBtnSave);
		// A second save of an unrelated change must not lose the certificate configuration.
		assertTrue(change(ed.findPreference("timeout"), "200"));
		menu(ed, ViewIds.confBtnSave);
		int id = lib.GetProfileSettings("Office").certConfigId;
		assertTrue(id != 0);

		ProfileConfPrefScreen reopened = editor("Office").get();
		// The reopened editor shows the file's base name without ".p12".
		assertEquals("user", ((ListPreference) reopened.findPreference("configSource")).getEntry());
		menu(reopened, ViewIds.confBtnSave);
		// Saving the unchanged reopened editor keeps the same configuration id.
		assertEquals(id, lib.GetProfileSettings("Office").certConfigId);
	}

	@Test
	public void refusedInputShowsItsDialogAndLeavesTheProfile() {
		Bundle before = bundle(lib.GetProfileSettings("Office"));
		ProfileConfPrefScreen ed = editor("Office").get();
		// Each row holds a preference key, an input that must be refused, and the string id of the
		// expected dialog message: an empty name, 40 characters against a limit of 39, an existing
		// name, an octet of 256, a prefix of 33 and a timeout of 65537.
		Object[][] refused = {
			{ "profileName", "", StringIds.confErrEmptyName },
			{ "profileName", "0123456789012345678901234567890123456789", StringIds.confErrMaxLength39 },
			{ "profileName", "Home", StringIds.confErrUniqueName },
			{ "addrAssignmentIp", "10.0.0.256", StringIds.confErrIpAddress },
			{ "route2", "10.0.0.0/33", StringIds.confErrVpnNet },
			{ "timeout", "65537", StringIds.confErrTimeoutRange },
		};
		for (Object[] r : refused) {
			assertFalse((String) r[1], change(ed.findPreference((String) r[0]), r[1]));
			assertEquals(ed.getString((Integer) r[2]), lastDialogMessage());
		}
		// Saving after the refusals must store nothing changed.
		menu(ed, ViewIds.confBtnSave);
		lib.ReloadPhonebook();
		Bundle after = bundle(lib.GetProfileSettings("Office"));
		// Every key of the stored profile must equal its value from before the editor opened.
		for (String k : before.keySet()) {
			assertEquals(k, before.get(k), after.get(k));
		}
	}

	@Test
	public void profileListDeletesKeepingOneResetsPasswordsAndOpensEditor() {
		ProfileListActivity a = open(ProfileListActivity.class, null).get();
		// The fragment fills android.R.id.content, and its root's direct children hold the two
		// buttons, found by their text.
		ProfileListFragment f = (ProfileListFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
		PreferenceScreen ps = f.getPreferenceScreen();
		assertEquals(2, ps.getPreferenceCount());
		Button delete = null, reset = null;
		ViewGroup root = (ViewGroup) f.getView();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof Button && ((Button) v).getText().equals(a.getString(StringIds.configure_preference_delete_btn))) delete = (Button) v;
			if (v instanceof Button && ((Button) v).getText().equals(a.getString(StringIds.configure_preference_resetpw))) reset = (Button) v;
		}
		change(ps.getPreference(0), true);
		change(ps.getPreference(1), true);
		// With both profiles checked, delete is disabled so at least one profile remains.
		assertFalse(delete.isEnabled());
		change(ps.getPreference(1), false);
		assertTrue(delete.isEnabled());
		// The first entry is Home, so Home is the profile deleted by the click.
		assertEquals("Home", ps.getPreference(0).getTitle());
		delete.performClick();
		assertNull(lib.GetProfileSettings("Home"));
		assertEquals(1, f.getPreferenceScreen().getPreferenceCount());

		reset.performClick();
		// Resetting passwords needs the dialog's positive button; afterwards the stored password
		// is empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		lib.ReloadPhonebook();
		assertEquals("", lib.GetProfileSettings("Office").password);

		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) f.getView().findViewById(android.R.id.list);
		// A long press on position 0, now Office, must open the editor with that profile's name.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ProfileConfPrefScreen.class.getName(), started.getComponent().getClassName());
		assertEquals("Office", started.getStringExtra("profileName"));
	}

	@Test
	public void manualPathFinderProxyIsStoredAndReadBack() {
		ActivityController<PathFinderConfigActivity> ctl = open(PathFinderConfigActivity.class, null);
		PathFinderProxyFragment f = (PathFinderProxyFragment) ctl.get().getFragmentManager().findFragmentById(android.R.id.content);
		PreferenceScreen ps = f.getPreferenceScreen();
		// After the first preference is set to "2", the address and port entries are validated.
		assertTrue(change(ps.getPreference(0), "2"));
		// A three-part address is refused with the IP error message.
		assertFalse(change(ps.getPreference(1), "10.0.0"));
		assertEquals(ctl.get().getString(StringIds.pfpTxtErrorIp), lastDialogMessage());
		// 65536 is above the highest port, 65535, and is refused.
		assertFalse(change(ps.getPreference(2), "65536"));
		assertEquals(ctl.get().getString(StringIds.pfpTxtErrorPort), lastDialogMessage());
		assertTrue(change(ps.getPreference(1), "10.0.0.8"));
		assertTrue(change(ps.getPreference(2), "8080"));
		assertTrue(change(ps.getPreference(3), "proxyuser"));
		assertTrue(change(ps.getPreference(4), "proxypw"));
		assertEquals("*******", String.valueOf(ps.getPreference(4).getSummary()));
		// The stored values are checked only after the activity has been taken down.
		ctl.pause().stop().destroy();

		lib.ReloadPhonebook();
		// The active proxy index and the single proxy entry are read back from the reloaded
		// phonebook.
		assertEquals(1000000, lib.GetActivePathFinderProxyIdx());
		List<ncpmonlibPathFinderProxyData> proxies = lib.GetPathFinderProxyData();
		assertEquals(1, proxies.size());
		ncpmonlibPathFinderProxyData d = proxies.get(0);
		assertEquals("10.0.0.8 8080 proxyuser proxypw",
				d.getIpAddress() + " " + d.getPort() + " " + d.getUserId() + " " + d.getPassword());
		// reopened, the stored password is shown masked too
		f = (PathFinderProxyFragment) open(PathFinderConfigActivity.class, null).get().getFragmentManager().findFragmentById(android.R.id.content);
		assertEquals("*******", String.valueOf(f.getPreferenceScreen().getPreference(4).getSummary()));
	}

	@Test
	public void jsonRoundTripKeepsEveryField() throws Exception {
		ncpmonlibProfileSettings p = new ncpmonlibProfileSettings();
		p.profileName = "Knox";
		p.gateway = "gw.example.com";
		p.userName = "user";
		p.password = "secret";
		p.useXAuth = true;
		p.knoxVpnRouteType = 1;
		p.presharedKey = "psk";
		p.exchangeMode = 34;
		p.knoxPhase1Mode = 4;
		p.ikeIdType = 9;
		p.ikeId = "CN=me";
		p.knoxSplittunnelType = 1;
		p.knoxMobIkeEnabled = true;
		p.pfsGroup = 14;
		p.ikeLifetime = 3600;
		p.ipsecLifetime = 1800;
		p.enableDpd = true;
		p.knoxConType = "ondemand";
		p.usePathFinder = true;
		p.useHa = true;
		p.haAddr1 = "ha1.example.com";
		p.haAddr2 = "ha2.example.com";
		p.dveSecret = "dve";
		p.useLastGateway = true;
		ncpmonlibProfileSettings q = new ncpmonlibProfileSettings();
		// The JSON string from one object must restore every listed field in an empty one.
		assertTrue(q.setValuesFromJsonKnox(p.getJsonKnoxString()));
		for (String f : new String[] { "profileName", "gateway", "userName", "password", "useXAuth", "knoxVpnRouteType",
				"presharedKey", "exchangeMode", "knoxPhase1Mode", "ikeIdType", "ikeId", "knoxSplittunnelType",
				"knoxMobIkeEnabled", "pfsGroup", "ikeLifetime", "ipsecLifetime", "enableDpd", "knoxConType",
				"usePathFinder", "useHa", "haAddr1", "haAddr2", "dveSecret", "useLastGateway" }) {
			// Each public field is compared by reflection through equals, so primitive values are
			// compared boxed.
			java.lang.reflect.Field fld = ncpmonlibProfileSettings.class.getField(f);
			assertEquals(f, fld.get(p), fld.get(q));
		}
	}
}

/*
 * Tests the import paths: the import screen, the `.ini` import wizard, archives opened through a
 * link, direct copies from the storage `Import` directory, and licence files. setUp mounts
 * external storage and creates `NCP/Import` there. Most tests write a file into that directory,
 * open the import screen and click the file. The wizard runs from the intent the screen starts,
 * and its pages are driven through the Next button and its result intent. The outcome is checked
 * in the phonebook, in the monitor's profile list and in which import files remain.
 */
package de.eldavik.vpn.ncpmon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.TestHost;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ini2phone;

/** Import screen, .ini import wizard, .v2pn-config import, storage commands, licence files. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
	/**
	 * Two sections that both use XAuth without credentials, so the wizard asks for them; only
	 * Office has a route.
	 */
	private static final String TWO = "; two profiles\n[Office]\ngateway=vpn.example.com\nuseXAuth=1\n"
			+ "route1=10.1.0.0/16\n\n[Branch]\ngateway=10.2.0.1\nuseXAuth=1\n";
	private TestHost host;
	private File ncpDir;
	/**
	 * Kept so tests can pause and resume the running wizard.
	 */
	private ActivityController<CfgImportWizard> wizardController;

	@Before
	public void setUp() {
		host = TestHost.start();
		// Mounted storage is needed before the NCP directory is created there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ncpDir = new File(Environment.getExternalStorageDirectory(), "NCP");
		new File(ncpDir, "Import").mkdirs();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Depth-first search through nested groups for the first preference with that exact title;
	 * null if there is none.
	 */
	private static Preference find(PreferenceGroup g, String title) {
		for (int i = 0; i < g.getPreferenceCount(); i++) {
			Preference p = g.getPreference(i);
			if (title.equals(String.valueOf(p.getTitle())))
				return p;
			Preference inner = (p instanceof PreferenceGroup) ? find((PreferenceGroup) p, title) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	private static ImportScreen openImportScreen() {
		ImportScreen screen = Robolectric.buildActivity(ImportScreen.class).setup().get();
		idle();
		return screen;
	}

	/** Puts the file into the import dir, clicks it on the import screen and runs the wizard it starts. */
	private CfgImportWizard wizard(String name, String text) throws Exception {
		write(new File(ncpDir, "Import/" + name), text);
		ImportScreen screen = openImportScreen();
		// "Delete files after import" is switched on, so tests can check which source files
		// vanish.
		screen.deleteAfterImportSwitch.setChecked(true);
		Preference file = find(screen.getPreferenceScreen(), name);
		file.getOnPreferenceClickListener().onPreferenceClick(file);
		// The wizard is built from the intent the click started for a result.
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		wizardController = Robolectric.buildActivity(CfgImportWizard.class, started).setup();
		idle();
		return wizardController.get();
	}

	/**
	 * The button is returned so the caller can watch its state and label.
	 */
	private static Button next(CfgImportWizard w) {
		Button b = (Button) w.findViewById(ViewIds.btnNext);
		b.performClick();
		idle();
		return b;
	}

	/** Waits until the progress page offers Finish. */
	private static Button awaitFinish(CfgImportWizard w, Button b) throws InterruptedException {
		// Up to 500 rounds of 10 ms until Next becomes enabled, then its label must read Finish.
		for (int i = 0; i < 500 && !b.isEnabled(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(w.getString(StringIds.import_wizard_button_finish), b.getText().toString());
		return b;
	}

	private static void typeXauth(CfgImportWizard w, String id, String password) {
		((EditText) w.findViewById(ViewIds.editXauthUserId)).setText(id);
		((EditText) w.findViewById(ViewIds.editXauthPassword1)).setText(password);
		((EditText) w.findViewById(ViewIds.editXauthPassword2)).setText(password);
	}

	@Test
	public void iniImportAddsProfilesWithTypedXauth() throws Exception {
		CfgImportWizard w = wizard("two.ini", TWO);
		next(w); // selection -> XAuth page (both use XAuth, the file has no id/password)
		typeXauth(w, "alice", "s3cret");
		((Spinner) w.findViewById(ViewIds.spnProfile)).setSelection(1);
		idle();
		typeXauth(w, "bob", "pw2");
		// the screen goes off and on: the form stays Branch's, Office keeps alice
		wizardController.pause().resume();
		idle();
		// The wizard moves to the progress page, then the test waits for Finish.
		Button b = awaitFinish(w, next(w)); // -> progress
		// resumed again, the finished import is not started a second time
		wizardController.pause().resume();
		idle();
		assertTrue(b.isEnabled());
		// Pressing Finish ends the wizard.
		next(w);

		assertTrue(w.isFinishing());
		// Result 1 reports a successful import.
		assertEquals(1, shadowOf(w).getResultIntent().getIntExtra("Result", 0));
		String pb = read(NcpUtils.cfgPath);
		assertTrue(pb, pb.contains("profileName=Office\ngateway=vpn.example.com\nuseXAuth=1\n"
				+ "vpnNetwork1=167837696\nvpnNetwork1Mask=-65536\nuserName=alice\npassword=s3cret\n"));
		// Branch has no route, so no network lines come between useXAuth and the user name.
		assertTrue(pb, pb.contains("profileName=Branch\ngateway=10.2.0.1\nuseXAuth=1\nuserName=bob\npassword=pw2\n"));
		// the monitor reloaded the phonebook; "Delete files after import" was on
		assertTrue(host.monService().getProfileList().containsAll(Arrays.asList("Office", "Branch")));
		assertFalse(new File(ncpDir, "Import/two.ini").exists());
	}

	@Test
	public void iniImportOfManyProfilesAddsThemAll() throws Exception {
		StringBuilder ini = new StringBuilder();
		// Eighty sections without XAuth, each with its own gateway.
		for (int i = 0; i < 80; i++)
			ini.append("[BranchOffice").append(i).append("]\ngateway=vpn").append(i).append(".example.com\n");
		CfgImportWizard w = wizard("many.ini", ini.toString());
		// Without XAuth, Next goes straight from the selection page to progress.
		awaitFinish(w, next(w)); // selection -> progress
		next(w);
		assertEquals(80, host.monService().getProfileList().size());
	}

	@Test
	public void reimportMarksExistingProfiles() throws Exception {
		// Appends a profile named Office to the phonebook before the wizard compares the file with
		// it.
		Files.write(new File(NcpUtils.cfgPath).toPath(), "\n[PROFILE]\nprofileName=Office\n".getBytes(),
				java.nio.file.StandardOpenOption.APPEND);
		CfgImportWizard w = wizard("two.ini", TWO);
		assertEquals(2, w.profileResults.size());
		for (Object o : w.profileResults) {
			ini2phone.ProfileComparisonResult r = (ini2phone.ProfileComparisonResult) o;
			// Only Office, and not Branch, is marked as already existing.
			assertEquals(r.name, r.name.equals("Office"), r.alreadyExists);
		}
	}

	@Test
	public void brokenIniShowsErrorPage() throws Exception {
		// A key without any section header must end on the comparison error page.
		CfgImportWizard w = wizard("broken.ini", "gateway=vpn.example.com\n");
		String text = ((TextView) w.findViewById(ViewIds.txtImportErrorText1)).getText().toString();
		assertTrue(text, text.startsWith(w.getString(StringIds.import_wizard_error_compareprofiles_failed)));
		next(w);
		// Result 0 reports failure, and the file stays even though deletion was switched on.
		assertEquals(0, shadowOf(w).getResultIntent().getIntExtra("Result", 1));
		assertTrue(new File(ncpDir, "Import/broken.ini").exists());
	}

	@Test
	public void encryptedExportAsksForTheKeyAndShowsAFailedConversion() throws Exception {
		CfgImportWizard w = wizard("site.wgx", "encrypted");
		((EditText) w.findViewById(ViewIds.editKey)).setText("key");
		next(w); // the converter stand-in converts nothing
		String text = ((TextView) w.findViewById(ViewIds.txtImportErrorText1)).getText().toString();
		// The error page shows the conversion failure message.
		assertEquals(w.getString(StringIds.import_wizard_error_ext2ini_failed), text);
	}

	/**
	 * Opens an archive of the named entries (each holding "content of " and its name; the last is a
	 * certificate) as a link does, and waits until that certificate landed and the temporary files
	 * are gone.
	 */
	private static void importV2pn(File zip, String... names) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : names) {
			out.putNextEntry(new ZipEntry(name));
			out.write(("content of " + name).getBytes());
		}
		out.close();
		// The archive is opened by starting the main activity with an ACTION_VIEW intent for the
		// file's URI.
		Robolectric.buildActivity(MainScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip))).setup();
		File cert = new File(NcpUtils.cacertDir, names[names.length - 1]);
		// Up to 500 rounds of 10 ms until the last entry is in cacertDir and tmpDir has been
		// removed.
		for (int i = 0; i < 500 && !(cert.exists() && !new File(NcpUtils.tmpDir).exists()); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	@Test
	public void v2pnConfigLandsWhereTheMonitorReadsIt() throws Exception {
		// Deleted first, so the file checked later can only come from the archive.
		NcpUtils.deleteFile(NcpUtils.cnfPath);
		importV2pn(new File(ncpDir, "site.v2pn-config"), "ncpphone.cnf", "ca.pem");
		assertEquals("content of ncpphone.cnf", read(NcpUtils.cnfPath));
		// Certificates are placed in cacertDir under their entry names.
		assertEquals("content of ca.pem", read(NcpUtils.cacertDir + "/ca.pem"));
		assertFalse(new File(NcpUtils.tmpDir).exists());

		// an archive with a certificate alone keeps the configuration
		importV2pn(new File(ncpDir, "certs.v2pn-config"), "ca2.pem");
		assertTrue(new File(NcpUtils.cacertDir, "ca2.pem").exists());
		assertEquals("content of ncpphone.cnf", read(NcpUtils.cnfPath));
	}

	@Test
	public void importScreenDeletesOnlyTheFilesItCopied() throws Exception {
		write(new File(ncpDir, "Import/ncpphone.cnf"), "imported cnf");
		write(new File(ncpDir, "Import/ncppki.conf"), "imported pki");
		// a directory with content stands where ncppki.conf goes, so that copy fails
		new File(NcpUtils.pkiConfPath, "in-use").mkdirs();
		ImportScreen screen = openImportScreen();
		screen.deleteAfterImportSwitch.setChecked(true);
		for (String name : new String[] { "ncpphone.cnf", "ncppki.conf" })
			((CheckBoxPreference) find(screen.getPreferenceScreen(), name)).setChecked(true);
		// Leaving the screen with back copies the checked files.
		screen.onBackPressed();
		assertEquals("imported cnf", read(NcpUtils.cnfPath));
		// Only the file whose copy succeeded is deleted from Import; the other one stays.
		assertFalse(new File(ncpDir, "Import/ncpphone.cnf").exists());
		assertTrue(new File(ncpDir, "Import/ncppki.conf").exists());
	}

	@Test
	public void storageCommandImportsDatabase() throws Exception {
		write(new File(ncpDir, "Import/ncp.db"), "db from storage");
		// Just opening the screen copies ncp.db into place and removes it from Import.
		openImportScreen();
		assertEquals("db from storage", read(NcpUtils.dbPath));
		assertFalse(new File(ncpDir, "Import/ncp.db").exists());
	}

	@Test
	public void licenceFileIsRefused() throws Exception {
		// The main screen is opened first because the licence service is reached through its
		// rsuService.
		MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
		idle();
		File lls = new File(ncpDir, "Import/site.llslic");
		write(lls, "licence");
		// no key is made, so no licence file verifies
		assertEquals(-8, main.rsuService.importLlsFile(lls.getPath(), NcpUtils.dataDir));
		// The refused licence file is not copied into the data directory.
		assertFalse(NcpUtils.fileExists(NcpUtils.dataDir + "/site.llslic"));
	}
}

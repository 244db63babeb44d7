/*
 * Robolectric tests that drive the app's screens against a monitor service started through
 * TestHost, then check views, started intents, written log files and dialogs. The helpers add
 * named profiles to the monitor, open activities, type into fields and click views. Each action is
 * followed by draining the main looper before anything is asserted. Several tests start from
 * refusedMainScreen, so the switch's own connect is refused while the monitor's direct Connect
 * still goes ahead. Dialog screens are opened from the intent the main screen started for a
 * result, and their result is handed back with receiveResult.
 */
package de.eldavik.vpn.ncpmon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVpnService;

import de.eldavik.vpn.DrawableResources;
import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.TestHost;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.VpnMonService;
import de.eldavik.vpn.ncpmonlibProfileSettings;

/** The main screen, its dialogs and the log, statistics, trace, trial and manage space screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Prefixes of the custom intent action and extra names, completed by a suffix, e.g. ACTION +
	 * "UPDATEERRORTXT"; OPTION prefixes extras such as "ACTIVEPROFILE".
	 */
	private static final String ACTION = "de.eldavik.vpn.monservice.custom.intent.action.";
	private static final String OPTION = "de.eldavik.vpn.monservice.custom.intent.option.";

	/**
	 * Runs every task queued on the main looper, such as delivered broadcasts and posted view
	 * updates; without it an assertion right after an action would see the old state.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start and resume, and idle() then lets the work
	 * it posted finish, so the views are filled in before the caller reads them.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	/**
	 * With no names, the monitor has no profiles at all.
	 */
	private static VpnMonService host(String... profiles) {
		return add(TestHost.start().monService(), profiles);
	}

	/**
	 * Each profile gets only a name and a fixed gateway; the test fails at once if the monitor
	 * refuses to add one.
	 */
	private static VpnMonService add(VpnMonService mon, String... profiles) {
		for (String name : profiles) {
			ncpmonlibProfileSettings p = new ncpmonlibProfileSettings();
			p.profileName = name;
			p.gateway = "vpn.example.com";
			assertTrue(mon.monLib.AddNewProfile(p));
		}
		return mon;
	}

	/**
	 * Sets the text without idling; the click that follows drains the looper.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Idles after the click so handlers that post their work or send broadcasts have finished
	 * before the caller asserts.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	@Test
	public void mainScreenListsProfilesAndShowsStateBroadcasts() {
		VpnMonService mon = host("Office", "Home");
		MainScreen screen = open(MainScreen.class, null);

		Spinner spinner = (Spinner) screen.findViewById(ViewIds.spnProfile);
		assertEquals(2, spinner.getCount());
		// The last profile added, "Home", is expected to be the one selected, both on the spinner
		// and in the monitor.
		assertEquals("Home", spinner.getSelectedItem());
		assertEquals("Home", mon.getActiveUserName());

		// State 2 is expected to show the connected icon.
		mon.setConnState(2);
		idle();
		ImageView icon = (ImageView) screen.findViewById(ViewIds.imgAnimation);
		assertEquals(DrawableResources.icon_connected, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// setPackage keeps the broadcast inside the app; error number 4001 is expected to produce
		// text starting with errAboveIke1.
		screen.sendBroadcast(new Intent(ACTION + "UPDATEERRORTXT").putExtra(ACTION + "UPDATEERRORTXTERRNUM", 4001)
				.setPackage(screen.getPackageName()));
		idle();
		assertTrue(((TextView) screen.findViewById(ViewIds.txtError)).getText().toString()
				.startsWith(screen.getString(StringIds.errAboveIke1)));

		// the general setting hides the statistics rows
		PreferenceManager.getDefaultSharedPreferences(screen).edit()
				.putBoolean(screen.getString(StringIds.generalSettingsHideStatMain), true).commit();
		// Only the screen opened after the preference was committed hides the rows, so the setting
		// is read when the screen is built, not live.
		MainScreen hidden = open(MainScreen.class, null);
		assertEquals(View.VISIBLE, screen.findViewById(ViewIds.txtTotalTx).getVisibility());
		assertEquals(View.GONE, hidden.findViewById(ViewIds.txtTotalTx).getVisibility());
	}

	@Test
	public void mainScreenSpinnerFollowsTheMonitorOnResumeAndOnStateChange() {
		VpnMonService mon = host("Alpha-GW", "Zulu Branch");
		ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
		idle();
		Spinner spinner = (Spinner) controller.get().findViewById(ViewIds.spnProfile);

		// changed on the configure screens while the main screen is paused
		controller.pause().stop();
		// After the delete and the two adds the list is Alpha-GW, Beta, Gamma, which gives the
		// count of 3 checked below.
		assertTrue(mon.monLib.DeleteProfile("Zulu Branch"));
		add(mon, "Beta", "Gamma");
		assertTrue(mon.selectProfile("Gamma"));
		controller.restart().resume();
		idle();
		assertEquals(3, spinner.getCount());
		assertEquals("Gamma", spinner.getSelectedItem());

		// selected from outside the screen, then the state changes
		assertTrue(mon.monLib.SelectProfile("Beta"));
		mon.setConnState(1);
		idle();
		assertEquals("Beta", spinner.getSelectedItem());
	}

	/**
	 * Reads the whole current log file as UTF-8.
	 */
	private static String log() throws IOException {
		return new String(Files.readAllBytes(new File(NcpUtils.logDir, NcpUtils.currentLogFileName()).toPath()), "UTF-8");
	}

	/** Runs the monitor's timer until it reports the state. */
	private static void await(VpnMonService mon, int state) throws InterruptedException {
		// At most 200 rounds of 25 ms, about 5 seconds, each driving one timer tick; the assert
		// after the loop reports the state actually reached when time runs out.
		for (int i = 0; i < 200 && mon.getConnState() != state; i++) {
			Thread.sleep(25);
			mon.monLibTimer();
			idle();
		}
		assertEquals(state, mon.getConnState());
	}

	/** The main screen with the licence stand-in's refusal shown (dialog 1004). */
	private static MainScreen refusedMainScreen() throws InterruptedException {
		// A null prepare result means no VPN consent activity is needed, so the screen goes on to
		// the licence check.
		ShadowVpnService.setPrepareResult(null);
		MainScreen screen = open(MainScreen.class, null);
		// The refusal arrives on a background thread, so this polls up to 1000 times 20 ms, about
		// 20 seconds, for the dialog.
		for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(screen.getString(StringIds.mainErrLicDontAllow),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		return screen;
	}

	@Test
	public void switchConnectIsRefusedByTheLicenceAndDisconnectEndsALiveConnection() throws Exception {
		VpnMonService mon = host("Office");
		MainScreen screen = refusedMainScreen();
		Switch sw = (Switch) screen.findViewById(ViewIds.mainSwitchConnect);

		// The switch is flipped back and the refusal is logged; the timer tick afterwards confirms
		// that no connect was started.
		sw.setChecked(true);
		idle();
		assertFalse(sw.isChecked());
		assertTrue(log().contains("Connect disabled (license)"));
		mon.monLibTimer();
		assertEquals(0, mon.getConnState());

		// a connection the management service made: the switch follows it and does not flip it back
		assertTrue(mon.monLib.Connect());
		await(mon, 2);
		assertTrue(sw.isChecked());
		sw.setChecked(false);
		idle();
		await(mon, 0);
		assertFalse(sw.isChecked());
	}

	@Test
	public void pinAndXauthDialogsAnswerTheMonitorAndRefuseEmptyInput() throws Exception {
		VpnMonService mon = host();
		ncpmonlibProfileSettings p = new ncpmonlibProfileSettings();
		p.profileName = "Cert";
		p.gateway = "vpn.example.com";
		// A certificate configuration plus XAuth makes the connect ask first for a PIN and then
		// for XAuth credentials.
		p.certConfigId = 1;
		p.useXAuth = true;
		assertTrue(mon.monLib.AddNewProfile(p));
		MainScreen screen = refusedMainScreen();
		assertTrue(mon.monLib.Connect());
		idle();

		Intent pinIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("Cert", pinIntent.getStringExtra(OPTION + "ACTIVEPROFILE"));
		PinDlg pin = open(PinDlg.class, pinIntent);
		// An empty PIN keeps the dialog open; only after text is typed does OK finish it.
		click(pin, ViewIds.pinBtnOk);
		assertFalse(pin.isFinishing());
		type(pin, ViewIds.pinEditPin, "1234");
		click(pin, ViewIds.pinBtnOk);
		assertTrue(pin.isFinishing());

		// the PIN let the connect go on to the XAuth request
		XauthDlg xauth = open(XauthDlg.class, shadowOf(screen).getNextStartedActivityForResult().intent);
		type(xauth, ViewIds.xauthEditUsername, "user");
		type(xauth, ViewIds.xauthEditPassword1, "secret");
		// The two password fields differ, so OK must not finish the dialog.
		type(xauth, ViewIds.xauthEditPassword2, "other");
		click(xauth, ViewIds.xauthBtnOk);
		assertFalse(xauth.isFinishing());
		type(xauth, ViewIds.xauthEditPassword2, "secret");
		click(xauth, ViewIds.xauthBtnOk);
		assertTrue(xauth.isFinishing());
		await(mon, 2);
	}

	@Test
	public void activationDialogHandsItsDataToTheRsuService() throws Exception {
		VpnMonService mon = host();
		MainScreen screen = refusedMainScreen();
		mon.showPasswordDialog(0, "product", 0);
		idle();

		Intent dlgIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
		RsuPasswordDlg dlg = open(RsuPasswordDlg.class, dlgIntent);
		type(dlg, ViewIds.rsuPasswdEditUserId, "user");
		// A user id alone is not enough; the dialog finishes only once the authorisation field is
		// filled too.
		click(dlg, ViewIds.rsuPasswdBtnOk);
		assertFalse(dlg.isFinishing());
		type(dlg, ViewIds.rsuPasswdEditAuth, "code");
		click(dlg, ViewIds.rsuPasswdBtnOk);
		assertTrue(dlg.isFinishing());

		// The dialog's result is passed back by hand so the main screen's result handler runs and
		// writes the request to the RSU log.
		shadowOf(screen).receiveResult(dlgIntent, shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
		String rsuLog = new String(Files.readAllBytes(new File(NcpUtils.rsuDataDir, "rwsrsu.log").toPath()), "UTF-8");
		assertTrue(rsuLog.contains("\"user\" refused"));
	}

	@Test
	public void unlockParametersSetsTheConfigurationLockFlagAndLockClearsIt() {
		VpnMonService mon = host("Office");
		ncpmonlibProfileSettings p = mon.monLib.GetProfileSettings("Office");
		p.userName = "alice";
		p.password = "pw";
		// Stores the user name and password that the unlock dialog must be given.
		assertTrue(mon.monLib.AddNewProfile(p));
		MainScreen screen = open(MainScreen.class, null);

		// The first selection opens the unlock dialog, and matching credentials set the flag; the
		// second selection clears the flag right away, with no dialog.
		screen.onMenuItemSelected(0, new RoboMenuItem(ViewIds.mainBtnUnlockParams));
		Intent dlgIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
		UnlockParamsScreen dlg = open(UnlockParamsScreen.class, dlgIntent);
		type(dlg, ViewIds.paramUnlockEditUserId, "alice");
		type(dlg, ViewIds.paramUnlockEditPass, "pw");
		click(dlg, ViewIds.paramUnlockBtnOk);
		shadowOf(screen).receiveResult(dlgIntent, shadowOf(dlg).getResultCode(), shadowOf(dlg).getResultIntent());
		assertTrue(LicenseCheck.getInstance().flag);

		screen.onMenuItemSelected(0, new RoboMenuItem(ViewIds.mainBtnUnlockParams));
		assertFalse(LicenseCheck.getInstance().flag);
	}

	@Test
	public void logStatisticsAndTraceScreensShowWhatTheMonitorHolds() throws Exception {
		VpnMonService mon = host();
		mon.monLib.Log(1, "hello from the monitor");
		MonLogScreen logScreen = open(MonLogScreen.class, null);
		assertTrue(((TextView) logScreen.findViewById(ViewIds.logBody)).getText().toString().contains("hello from the monitor"));

		mon.getStatData().vpnIp = "10.1.2.3";
		mon.getStatData().bytesTx = 5000;
		StatisticsScreen stat = open(StatisticsScreen.class, null);
		assertEquals("10.1.2.3", ((TextView) stat.findViewById(ViewIds.statValVpnIp)).getText().toString());
		// The transmitted byte count is expected to appear as a plain number followed by " Byte".
		assertEquals("5000 Byte", ((TextView) stat.findViewById(ViewIds.statValTotalTx)).getText().toString());

		// the log screen's menu switches to the trace
		logScreen.onMenuItemSelected(0, new RoboMenuItem(ViewIds.logMenuShowType));
		TraceScreen trace = open(TraceScreen.class, shadowOf(logScreen).getNextStartedActivity());
		TextView body = (TextView) trace.findViewById(ViewIds.logBody);
		// Starts the trace, then opens the level dialog and sets the first picker to 5;
		// refreshTrace pulls the new text into the body.
		click(trace, ViewIds.logBtnStartStop);
		click(trace, ViewIds.logBtnLogLevel);
		AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) levels.findViewById(ViewIds.numDriverDebugLevel)).setValue(5);
		levels.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		trace.refreshTrace();
		assertTrue(body.getText().toString().contains("trace started"));
		assertTrue(body.getText().toString().contains("setting debug levels to: 5, 1, 1"));
		assertTrue(body.getText().toString().contains("debug level of part 1 set to 5"));

		// Clear empties the body, and a second start/stop click stops the trace and puts the start
		// label back.
		click(trace, ViewIds.logBtnClear);
		assertEquals("", body.getText().toString());
		click(trace, ViewIds.logBtnStartStop);
		assertEquals(trace.getString(StringIds.logTxtStart), ((Button) trace.findViewById(ViewIds.logBtnStartStop)).getText().toString());

		// opened again, the level dialog shows the levels in force
		TraceScreen again = open(TraceScreen.class, null);
		click(again, ViewIds.logBtnLogLevel);
		assertEquals(5, ((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.numDriverDebugLevel)).getValue());
	}

	@Test
	public void manageSpaceDeletesOnlyTickedItems() throws IOException {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// The CA certificate stays on the disk even though the certificates box is ticked, so that
		// item covers the certs folder only.
		File cacert = touch(new File(files, "cacerts/ca.crt"));
		File cert = touch(new File(files, "certs/user.p12"));
		File log = touch(new File(files, "logs/ncpmon.log"));
		File cfg = touch(new File(files, "ncpphone.cfg"));
		ManageSpaceActivity screen = open(ManageSpaceActivity.class, null);

		((CheckBox) screen.findViewById(ViewIds.manageSpaceChkCerts)).setChecked(true);
		((CheckBox) screen.findViewById(ViewIds.manageSpaceChkLogfiles)).setChecked(true);
		click(screen, ViewIds.manageSpaceBtnDelete);

		assertFalse(cert.exists());
		assertFalse(log.exists());
		assertTrue(cacert.exists());
		assertTrue(cfg.exists());
		assertTrue(screen.isFinishing());
	}

	/**
	 * Creates the parent folders and writes one character so that the file exists.
	 */
	private static File touch(File f) throws IOException {
		f.getParentFile().mkdirs();
		new FileWriter(f).append("x").close();
		return f;
	}

	@Test
	public void trialDialogClosesOnlyThroughItsCloseButtonAfterCountdown() {
		TrialDlg dlg = open(TrialDlg.class, null);
		Button[] buttons = { dlg.firstButton, dlg.secondButton, dlg.thirdButton };
		// closeButtonNumber counts from 1; the store button is the next one, wrapping around, e.g.
		// close 3 gives index 2 and store index 0.
		Button close = buttons[dlg.closeButtonNumber - 1];
		Button store = buttons[dlg.closeButtonNumber % 3];
		assertFalse(close.isEnabled());

		// Back is pressed before the countdown ends; the close button only becomes enabled once
		// the clock has moved on 10 seconds.
		dlg.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(close.isEnabled());
		assertEquals(dlg.getString(StringIds.trialDlgClose), close.getText().toString());

		// The store button opens the market page for this package and leaves the dialog open.
		store.performClick();
		Intent market = shadowOf(dlg).getNextStartedActivity();
		assertEquals("market://details?id=" + dlg.getPackageName(), market.getDataString());
		assertFalse(dlg.isFinishing());

		// Only the close button finishes the dialog, with RESULT_OK.
		close.performClick();
		assertTrue(dlg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dlg).getResultCode());
	}
}

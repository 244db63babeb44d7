/*
 * Tests the monitor library and the monitor service together under Robolectric. setUp starts the
 * host, waits until the licence check has refused, and lets VpnService preparation succeed. Each
 * test then drives a request through the library (`lib.Connect`) or through the service's own
 * entry points (`svc.connect`, `onStartCommand`). It polls `monLibTimer` until the connection
 * state settles: 0 after a disconnect or cancel, 1 while a dialog answer is awaited, and 2 once
 * the tunnel is built. Results are read from three places: the broadcasts recorded by the shadow
 * application, the static fields of `GenericVpnService`, and the current log file.
 */
package de.eldavik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sec.vpn.knox.GenericVpnService;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.ConcurrentModificationException;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

/** The monitor (ncpmonlib) with the engine stand-in, and the service's reactions on its state. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
	/**
	 * Prefix of every broadcast action the service sends; tests append the suffix, as in ACTION +
	 * "CONNECTIONSTATE".
	 */
	private static final String ACTION = "de.eldavik.vpn.monservice.custom.intent.action.";
	/**
	 * Log text written each time a connect request reaches the licence gate; tests count it to
	 * tell how many requests got that far.
	 */
	private static final String REFUSED = "Connect disabled (license)";
	private TestHost host;
	private VpnMonService svc;
	private ncpmonlib lib;

	@Before
	public void setUp() throws Exception {
		// A fresh host per test, so each test starts with a newly created service and monitor.
		host = TestHost.start();
		svc = host.monService();
		// The service's own monitor instance, so profiles added through it are the ones the
		// service connects.
		lib = svc.monLib;
		// the licensing stand-in refuses; tests run after that answer has arrived
		for (int i = 0; i < 250 && !svc.licenseBlocked; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(svc.licenseBlocked);
		// the user has allowed the VPN before
		ShadowVpnService.setPrepareResult(null);
		// One timer tick so the service has read the monitor's state before a test acts.
		svc.monLibTimer();
	}

	private ncpmonlibProfileSettings addProfile(String name) {
		ncpmonlibProfileSettings p = new ncpmonlibProfileSettings();
		p.profileName = name;
		p.gateway = "vpn.example.com";
		p.vpnNetwork1 = 10 << 24 | 1 << 16;
		p.vpnNetwork1Mask = 0xFFFF0000;
		assertTrue(lib.AddNewProfile(p));
		return p;
	}

	/**
	 * The state is only refreshed by monLibTimer, so each round calls it before comparing; 200
	 * rounds of 25 ms, and on timeout the failure message carries the whole log.
	 */
	private void awaitState(int state) throws Exception {
		for (int i = 0; i < 200; i++) {
			svc.monLibTimer();
			if (svc.getConnState() == state) {
				return;
			}
			Thread.sleep(25);
		}
		fail("state " + svc.getConnState() + ", expected " + state + "\n" + log());
	}

	/**
	 * Returns the latest broadcast with the given action, or null if none was sent, by keeping the
	 * last match of a full scan.
	 */
	private Intent lastBroadcast(String action) {
		// Repeats the scan until one pass completes without ConcurrentModificationException, since
		// broadcasts can be added from other threads during iteration.
		for (;;) {
			try {
				Intent last = null;
				for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
					if (action.equals(i.getAction())) {
						last = i;
					}
				}
				return last;
			} catch (ConcurrentModificationException e) {
				// the engine or the licence check sent one meanwhile: look again
			}
		}
	}

	private String log() throws Exception {
		// Reads the current log file in UTF-8; throws if it does not exist yet.
		return new String(Files.readAllBytes(new File(NcpUtils.logDir, NcpUtils.currentLogFileName()).toPath()), StandardCharsets.UTF_8);
	}

	private static int count(String text, String part) {
		// Counts literal occurrences: Pattern.quote neutralises the parentheses in REFUSED, and
		// limit -1 keeps trailing empty pieces, so "xAxA" split on "A" gives 3 pieces, i.e. 2
		// occurrences.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void connectBuildsTheProfilesTunnelAndDisconnectEndsIt() throws Exception {
		addProfile("Office");
		assertTrue(lib.SelectProfile("Office"));
		// the management service's path: straight to the monitor
		assertTrue(lib.Connect());
		awaitState(2);
		assertEquals(2, lastBroadcast(ACTION + "CONNECTIONSTATE").getIntExtra("de.eldavik.vpn.monservice.custom.intent.extra.STATE", -1));
		// GenericVpnService keeps the last session's gateway, routes and addresses in static
		// fields, which these asserts read.
		assertEquals("vpn.example.com", GenericVpnService.lastSession);
		assertEquals(Collections.singletonList("10.1.0.0/16"), GenericVpnService.lastRoutes);
		assertTrue(lib.statData.vpnIp.startsWith("10."));
		// Without manual assignment the tunnel address is the monitor's vpnIp with a /24 prefix.
		assertEquals(Collections.singletonList(lib.statData.vpnIp + "/24"), GenericVpnService.lastAddresses);

		assertTrue(lib.Disconnect());
		awaitState(0);
		assertEquals(0, lastBroadcast(ACTION + "CONNECTIONSTATE").getIntExtra("de.eldavik.vpn.monservice.custom.intent.extra.STATE", -1));
		// The disconnect must also have reached the log.
		assertTrue(log().contains("Engine: disconnected"));
	}

	@Test
	public void manualAddressAssignmentIsTheTunnelsAddress() throws Exception {
		ncpmonlibProfileSettings p = addProfile("Manual A");
		p.addrAssignmentManualSelected = true;
		p.addrAssignment = NcpUtils.ipToInt("172.16.5.9");
		p.addrAssignmentMask = NcpUtils.ipToInt("255.255.0.0");
		// Stores the changed object again under the same name, so the profile carries the manual
		// address.
		assertTrue(lib.AddNewProfile(p));
		assertTrue(lib.SelectProfile("Manual A"));
		assertTrue(lib.Connect());
		awaitState(2);
		assertEquals(Collections.singletonList("172.16.5.9/16"), GenericVpnService.lastAddresses);
		assertEquals("172.16.5.9", lib.statData.vpnIp);
	}

	@Test
	public void connectWithoutProfileOrGatewayShowsAnErrorAndStaysDisconnected() throws Exception {
		// The main screen counts as shown, so errors are expected as SHOWMSGBOX broadcasts.
		svc.setMainActivityActive(true);
		// No profile has been selected yet, so the connect fails before any engine work.
		assertFalse(lib.Connect());
		assertEquals("No profile selected", lastBroadcast(ACTION + "SHOWMSGBOX").getStringExtra("de.eldavik.vpn.monservice.custom.intent.extra.MSGBOXMSGTEXT"));
		ncpmonlibProfileSettings p = addProfile("Empty");
		p.gateway = "";
		// Stored again with an empty gateway; the return value is not checked.
		lib.AddNewProfile(p);
		lib.SelectProfile("Empty");
		assertFalse(lib.Connect());
		assertTrue(lastBroadcast(ACTION + "SHOWMSGBOX").getStringExtra("de.eldavik.vpn.monservice.custom.intent.extra.MSGBOXMSGTEXT").contains("no gateway"));
		// One tick confirms that no connection started despite the two requests.
		svc.monLibTimer();
		assertEquals(0, svc.getConnState());
	}

	@Test
	public void mainScreenConnectIsRefusedAfterTheLicenceRefusal() throws Exception {
		addProfile("Office");
		svc.selectProfile("Office");
		// Unlike lib.Connect, the service's connect goes through the licence gate that setUp saw
		// refuse, so it returns false and logs REFUSED.
		assertFalse(svc.connect());
		svc.monLibTimer();
		assertEquals(0, svc.getConnState());
		assertTrue(log().contains(REFUSED));
	}

	@Test
	public void phonebookChangesGoThroughTheFile() throws Exception {
		addProfile("A");
		addProfile("B");
		// a key and a section this monitor does not know are kept
		File cfg = new File(NcpUtils.cfgPath);
		String text = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
		// Adds a key unknown to profile B and a whole CERTCONFIG section; both must still be in
		// the file after the reload, the delete and the rewrite that follow.
		Files.write(cfg.toPath(), (text.replace("profileName=B\n", "profileName=B\ndns=10.1.0.53\n") + "[CERTCONFIG]\nid=7\nname=c\nfile=c.p12\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(lib.ReloadPhonebook());
		assertTrue(lib.SelectProfile("B"));
		// After A is deleted it can no longer be selected.
		assertTrue(lib.DeleteProfile("A"));
		assertFalse(lib.SelectProfile("A"));

		// A second monitor over the same service and core reads only what the file holds.
		ncpmonlib reread = new ncpmonlib(svc, svc.vpnCore);
		assertTrue(reread.createObject(1, 10, true));
		assertEquals(Collections.singletonList("B"), reread.GetProfileList());
		assertEquals("B", reread.GetActiveUserName());
		// The network value written by addProfile survives the round trip through the file.
		assertEquals(10 << 24 | 1 << 16, reread.GetProfileSettings("B").vpnNetwork1);
		text = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("dns=10.1.0.53") && text.contains("[CERTCONFIG]\nid=7\n"));
	}

	@Test
	public void pinRequestIsCancelledOrAnswered() throws Exception {
		svc.setMainActivityActive(true);
		addProfile("Cert");
		lib.SelectProfile("Cert");
		// The certificate configuration gets a positive id and is then attached to the profile.
		assertTrue(lib.CreateNewCertConfig("Cert", "cert.p12") > 0);
		assertTrue(lib.SetCertConfigForProfile("Cert", "Cert"));

		lib.Connect();
		// The PIN request names the profile being connected.
		assertEquals("Cert", lastBroadcast(ACTION + "GETPIN").getStringExtra("de.eldavik.vpn.monservice.custom.intent.option.ACTIVEPROFILE"));
		// State 1 while the PIN is awaited.
		awaitState(1);
		// Result 0 cancels the dialog, which must end in state 0.
		svc.pinDialogClosed(0, "");
		awaitState(0);

		lib.Connect();
		// Result 1 with a PIN lets the same kind of connect reach state 2.
		svc.pinDialogClosed(1, "1234");
		awaitState(2);
	}

	@Test
	public void xauthRequestIsCancelledOrAnswered() throws Exception {
		svc.setMainActivityActive(true);
		ncpmonlibProfileSettings p = addProfile("XAuth");
		p.useXAuth = true;
		p.userName = "alice";
		lib.AddNewProfile(p);
		lib.SelectProfile("XAuth");

		lib.Connect();
		assertNotNull(lastBroadcast(ACTION + "XAUTHDATA"));
		// The request carries the profile's user name; setting ret to false below is the cancel.
		ncpmonlibXAuthData request = svc.getXAuthData();
		assertEquals("alice", request.userName);
		request.ret = false;
		svc.xAuthDialogClosed(request);
		awaitState(0);

		lib.Connect();
		request = svc.getXAuthData();
		request.password = "secret";
		request.ret = true;
		// A filled-in request with ret true is accepted and the connect completes.
		assertTrue(svc.xAuthDialogClosed(request));
		awaitState(2);
	}

	@Test
	public void vpnPermissionIsAskedForThenTheConnectGoesOn() throws Exception {
		svc.setMainActivityActive(true);
		addProfile("Office");
		lib.SelectProfile("Office");
		// A non-null prepare intent means consent is still missing, so the connect must broadcast
		// PREPAREVPN carrying that intent.
		ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
		lib.Connect();
		// Waits up to 200 times 25 ms for the request to be broadcast.
		for (int i = 0; i < 200 && lastBroadcast(ACTION + "PREPAREVPN") == null; i++) {
			Thread.sleep(25);
		}
		assertNotNull(lastBroadcast(ACTION + "PREPAREVPN").getParcelableExtra("de.eldavik.vpn.monservice.custom.intent.extra.PREPARE_INTENT"));
		// The connect waits in state 1 until the screen retries.
		awaitState(1);

		// consent given: the screen connects again
		ShadowVpnService.setPrepareResult(null);
		lib.Connect();
		awaitState(2);
	}

	@Test
	public void logFileTakesMessagesUpToTheLogLevel() throws Exception {
		// With the log level in effect, a level-10 message is written and a level-11 one is
		// dropped.
		lib.Log(10, "level ten");
		lib.Log(11, "level eleven");
		assertTrue(log().contains("level ten"));
		assertFalse(log().contains("level eleven"));
	}

	@Test
	public void networkLossDisconnectsAndItsReturnReconnects() throws Exception {
		// Skipped unless the host has an IPv4 interface as hostHasIpv4 defines it.
		Assume.assumeTrue("needs an IPv4 network interface on the host", hostHasIpv4());
		Context context = host.app;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported connected first so the service's connectivity receiver has a network
		// to lose later.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();

		addProfile("Office");
		svc.selectProfile("Office");
		// This is the first REFUSED line in the log.
		svc.connect(); // the user asks for the connection (refused here: licence)
		lib.Connect();
		awaitState(2);

		shadowOf(cm).setActiveNetworkInfo(null);
		// No active network plus EXTRA_NO_CONNECTIVITY must tear the tunnel down to state 0.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		ShadowLooper.idleMainLooper();
		awaitState(0);

		shadowOf(cm).setActiveNetworkInfo(wifi);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// Two idles give the receiver's follow-up work time to run.
		ShadowLooper.idleMainLooper();
		// the reconnect goes to the licence gate, which has refused
		assertEquals(2, count(log(), REFUSED));
	}

	/**
	 * True when some interface that is not loopback, and whose name does not start with "tun", has
	 * a non-loopback IPv4 address, so a host's own tunnel does not count.
	 */
	private static boolean hostHasIpv4() throws Exception {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress a : Collections.list(ni.getInetAddresses())) {
				if (!ni.isLoopback() && !ni.getName().startsWith("tun") && a instanceof Inet4Address && !a.isLoopbackAddress()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void connectProfileIntentSelectsTheProfileAndIsRefusedByTheLicence() throws Exception {
		addProfile("A");
		addProfile("B");
		svc.selectProfile("A");
		// as the system starts the service with a profile to connect (ConnectProfileTask)
		host.service.onStartCommand(new Intent().putExtra("PROFILE_NAME", "B"), 0, 1);
		// Waits up to 200 rounds of 25 ms for the first refusal to appear in the log.
		for (int i = 0; i < 200 && count(log(), REFUSED) == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		// The intent's PROFILE_NAME switched the active profile from A to B.
		assertEquals("B", lib.GetActiveUserName());
		// The start command made exactly one connect attempt.
		assertEquals(1, count(log(), REFUSED));
		svc.monLibTimer();
		assertEquals(0, svc.getConnState());
	}
}

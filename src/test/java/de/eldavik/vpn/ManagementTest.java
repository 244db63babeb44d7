/*
 * Robolectric tests that drive the management binder as another app would, packing Parcels by
 * hand, and that check how the widget is configured and updated. setUp starts TestHost, waits
 * until the monitor service reports licenseBlocked, and makes VPN preparation succeed. Each
 * management test binds a fresh ClientMonServiceAidl and reads integer or string replies. await
 * pumps the main looper so timers and broadcasts run between polls. From the assertions, code 1
 * adds a profile from JSON, 2 deletes it, 3 lists, 4 reads one, 5 and 6 store user and CA
 * certificates, 9 connects, 10 disconnects and 11 reports a status.
 */
package de.eldavik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.Preference;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.eldavik.vpn.ncpmon.NcpWidgetConfigure;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

/** The management service as another app calls it (binder codes of KnoxVpnServiceStub), and the widget. */
@RunWith(RobolectricTestRunner.class)
public class ManagementTest {
	/**
	 * Interface token written first into every call Parcel, ahead of the arguments.
	 */
	private static final String DESC = "com.sec.enterprise.mdm.services.vpn.knoxvpn.IKnoxVpnService";
	private TestHost host;

	@Before
	public void setUp() {
		host = TestHost.start();
		// the licensing stand-in refuses; tests run after that answer has arrived
		await(() -> host.monService().licenseBlocked);
		// the user has allowed the VPN before
		ShadowVpnService.setPrepareResult(null);
	}

	/** A call as another app makes it: the arguments in the order KnoxVpnServiceStub reads them. */
	private static Parcel call(IBinder binder, int code, Object... args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken(DESC);
		// Byte arrays go through writeByteArray and anything else is cast to String, so any other
		// argument type throws ClassCastException.
		for (Object arg : args) {
			if (arg instanceof byte[]) {
				data.writeByteArray((byte[]) arg);
			} else {
				data.writeString((String) arg);
			}
		}
		// transact returns false when the code is not handled, which fails the test here.
		assertTrue(binder.transact(code, data, reply, 0));
		data.recycle();
		// readException rethrows an exception the stub wrote into the reply; otherwise it leaves
		// the reply at the return value for the caller to read.
		reply.readException();
		return reply;
	}

	private static int callInt(IBinder binder, int code, String name) throws RemoteException {
		return call(binder, code, name).readInt();
	}

	/**
	 * Smallest profile JSON that code 1 accepts: ipsec with basic and advanced, a vendor object,
	 * and profile_attribute with name and host. Dropping advanced or vendor makes code 1 answer 1.
	 */
	private static String json(String name) throws Exception {
		JSONObject basic = new JSONObject().put("ikeVersion", 2).put("psk", "secret");
		JSONObject ipsec = new JSONObject().put("basic", basic).put("advanced", new JSONObject());
		JSONObject params = new JSONObject().put("ipsec", ipsec).put("vendor", new JSONObject())
				.put("profile_attribute", new JSONObject().put("profileName", name).put("host", "vpn.example.com"));
		return new JSONObject().put("KNOX_VPN_PARAMETERS", params).toString();
	}

	/** Runs the main looper (the monitor's timer and broadcasts) until the condition holds. */
	private static void await(BooleanSupplier condition) {
		// Polls every 50 ms and fails after 10 s of wall time; each pass advances the main looper
		// by one second of clock time so scheduled timer work runs.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); SystemClock.sleep(50)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	private static boolean logged(String msg) {
		// Only an exact match on a message logged under the tag NcpMonService counts.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NcpMonService")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private IBinder bindManagement() {
		// onBind is called directly rather than through bindService; idling afterwards lets work
		// posted during create run before the first call.
		IBinder binder = Robolectric.buildService(ClientMonServiceAidl.class).create().get().onBind(new Intent());
		ShadowLooper.idleMainLooper();
		return binder;
	}

	@Test
	public void managementCreatesListsConnectsStopsAndDeletes() throws Exception {
		IBinder binder = bindManagement();
		// 0 means added; the list call then returns one JSON string per profile.
		assertEquals(0, callInt(binder, 1, json("Mgmt")));
		List<String> all = call(binder, 3).createStringArrayList();
		assertEquals(1, all.size());
		assertEquals("vpn.example.com", new JSONObject(all.get(0)).getJSONObject("KNOX_VPN_PARAMETERS")
				.getJSONObject("profile_attribute").getString("host"));

		// Placed before connecting so the widget's icon can be checked once the state is
		// connected.
		int widget = placeWidget("Mgmt");
		// a user certificate with its PIN, a CA certificate in DER
		assertEquals(1, call(binder, 5, "Mgmt", new byte[] { 0x30, 0x02 }, "1234").readInt());
		assertEquals("1234", host.monService().monLib.GetCertPinForProfile("Mgmt"));
		assertEquals(1, call(binder, 6, "Mgmt", new byte[] { 0x30, 0x01 }).readInt());
		File userCert = new File(NcpUtils.certDir, "Mgmt.p12");
		File caCert = new File(NcpUtils.cacertDir, "Mgmt.der");
		assertTrue(userCert.isFile() && caCert.isFile());

		// Connect answers 0 at once, but the state reaches 2 only after the monitor's timer runs,
		// hence await. Status reads 4 while connected and 1 after disconnect.
		assertEquals(0, callInt(binder, 9, "Mgmt"));
		await(() -> host.monService().getConnState() == 2);
		assertEquals(4, callInt(binder, 11, "Mgmt"));
		// the widget follows the CONNSTATE broadcast
		ImageView icon = shadowOf(AppWidgetManager.getInstance(host.app)).getViewFor(widget).findViewById(ViewIds.imgBtn);
		assertEquals(DrawableResources.icon_connected, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(0, callInt(binder, 10, "Mgmt"));
		await(() -> host.monService().getConnState() == 0);
		assertEquals(1, callInt(binder, 11, "Mgmt"));

		// Deleting the profile also removes both certificate files, and status then reads 6, the
		// same as for an unknown profile.
		assertEquals(0, callInt(binder, 2, "Mgmt"));
		assertEquals(6, callInt(binder, 11, "Mgmt"));
		assertFalse(userCert.exists() || caCert.exists());
	}

	@Test
	public void unknownProfileAndIncompleteProfileJsonAnswerWithErrorCodes() throws Exception {
		IBinder binder = bindManagement();
		// a profile without its ipsec advanced or its vendor object is refused
		JSONObject noAdvanced = new JSONObject(json("A"));
		noAdvanced.getJSONObject("KNOX_VPN_PARAMETERS").getJSONObject("ipsec").remove("advanced");
		assertEquals(1, callInt(binder, 1, noAdvanced.toString()));
		JSONObject noVendor = new JSONObject(json("V"));
		noVendor.getJSONObject("KNOX_VPN_PARAMETERS").remove("vendor");
		assertEquals(1, callInt(binder, 1, noVendor.toString()));
		assertEquals(1, callInt(binder, 9, "nope"));
		assertEquals(6, callInt(binder, 11, "nope"));
		assertEquals(1, callInt(binder, 2, "nope"));
		assertNull(call(binder, 4, "nope").readString());
	}

	@Test
	public void callsWhileTheMonitorIsNotReadyAnswerWithoutProfiles() throws Exception {
		IBinder binder = bindManagement();
		assertEquals(0, callInt(binder, 1, json("Mgmt")));
		// With the monitor marked not ready, list and read answer null, delete answers -1 and
		// status answers 5, though the profile exists.
		host.monService().monLibReady = false;
		assertNull(call(binder, 3).createStringArrayList());
		assertNull(call(binder, 4, "Mgmt").readString());
		assertEquals(-1, callInt(binder, 2, "Mgmt"));
		assertEquals(5, callInt(binder, 11, "Mgmt"));
	}

	/**
	 * Adds a profile through the monitor library without the binder; only name and gateway are
	 * set.
	 */
	private void addProfile(String name) {
		ncpmonlibProfileSettings settings = new ncpmonlibProfileSettings();
		settings.profileName = name;
		settings.gateway = "vpn.example.com";
		assertTrue(host.monService().monLib.AddNewProfile(settings));
	}

	/**
	 * Creates a widget, opens its configure activity with that id and clicks the entry titled
	 * profile. The test then requires RESULT_OK.
	 */
	private int placeWidget(String profile) {
		AppWidgetManager manager = AppWidgetManager.getInstance(host.app);
		int id = shadowOf(manager).createWidget(NcpWidgetProvider.class, LayoutIds.widgetlayout);
		Intent launch = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		NcpWidgetConfigure configure = Robolectric.buildActivity(NcpWidgetConfigure.class, launch).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = configure.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (profile.equals(((Preference) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(null, i, 0);
			}
		}
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		return id;
	}

	@Test
	public void widgetConfigureSavesProfileAndUpdateShowsIt() {
		addProfile("Office");
		addProfile("Home");
		int id = placeWidget("Home");
		AppWidgetManager manager = AppWidgetManager.getInstance(host.app);
		// The update is delivered to the provider directly and carries only this widget's id.
		new NcpWidgetProvider().onReceive(host.app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		TextView name = shadowOf(manager).getViewFor(id).findViewById(ViewIds.txtProfileName);
		assertEquals("Home", name.getText().toString());
	}

	@Test
	public void widgetTapSelectsProfileAndConnectMeetsLicenceCheck() {
		addProfile("Office");
		addProfile("Home");
		host.monService().selectProfile("Office");
		int id = placeWidget("Home");

		AppWidgetManager manager = AppWidgetManager.getInstance(host.app);
		// The tap should start a service with the widget's profile in PROFILE_NAME, and the test
		// hands that intent to the host's controller itself.
		shadowOf(manager).getViewFor(id).findViewById(ViewIds.imgBtn).performClick();
		ShadowLooper.idleMainLooper();
		List<Intent> started = shadowOf(host.app).getAllStartedServices();
		Intent start = started.get(started.size() - 1);
		assertEquals("Home", start.getStringExtra("PROFILE_NAME"));
		host.controller.withIntent(start).startCommand(0, 1);
		// The licence check refuses the connect: the log line appears, the tapped profile becomes
		// active, and the state stays 0.
		await(() -> logged("Connect disabled (license)"));
		assertEquals("Home", host.monService().getActiveUserName());
		assertEquals(0, host.monService().getConnState());
	}
}

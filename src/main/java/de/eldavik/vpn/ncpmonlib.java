/*
 * Holds the phonebook in memory as an ordered list of sections, writes it back after each change,
 * and turns the engine's state buffer into broadcasts for the GUI. Most public methods are
 * synchronized on the instance, so Timer ticks and GUI calls do not interleave. A connect runs
 * through Connect and continueConnect; when a PIN or XAuth data is missing, waitingFor holds the
 * request until PinDlgClosed or XAuthDialogClosed resumes it. createObject must run first: it sets
 * the connection number and log settings and loads the file that findProfile and general read.
 */
package de.eldavik.vpn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The monitor: owns the phonebook of profiles, drives the engine through rwsga and tells the
 * service and the screens about state, statistics and requests.
 *
 * The phonebook (NcpUtils.cfgPath) is plain text: [GENERAL] (activeProfile,
 * activePathFinderProxy), one [PROFILE] per profile with the public fields of
 * ncpmonlibProfileSettings plus certPin, dns and domain, [PATHFINDER] and [CERTCONFIG] sections.
 * It is read in createObject and ReloadPhonebook and written on every change; keys and sections
 * not known here are kept.
 *
 * Engine buffers (see stubs/native/rwsdroid.c): updMib(1) carries the connection data, getMib(2)
 * gives state and counters, updMib(13) the licence service messages.
 */
public class ncpmonlib {
	/**
	 * When true, the next Timer broadcasts state and flags even if nothing changed, then sets it
	 * back to false.
	 */
	public boolean forceStateUpdate = false;
	public ncpmonlibGuiFlags gFlags = new ncpmonlibGuiFlags();
	public ncpmonlibStatisticData statData = new ncpmonlibStatisticData();
	public ncpmonlibXAuthData xAuthData = new ncpmonlibXAuthData();

	private static final String TAG = "NcpMonLib";
	private static final Object LOG_LOCK = new Object();
	private static final String ACTION = "de.eldavik.vpn.monservice.custom.intent.action.";
	private static final String EXTRA = "de.eldavik.vpn.monservice.custom.intent.extra.";
	/**
	 * Buffer numbers passed to getMib and updMib.
	 */
	private static final int MIB_CONNECTION = 1;
	private static final int MIB_STATE = 2;
	/**
	 * Any value other than WAIT_NONE makes Timer report state 1 while the user is being asked.
	 */
	private static final int WAIT_NONE = 0;
	private static final int WAIT_PIN = 1;
	private static final int WAIT_XAUTH = 2;

	private final VpnMonService service;
	private final rwsga vpnCore;
	private final List<Section> phonebook = new ArrayList<Section>();
	private ncpmonlibLicInfo licInfo = new ncpmonlibLicInfo();
	/**
	 * Stays 1 until createObject sets it.
	 */
	private int connId = 1;
	private int logLevel = 10;
	private boolean logToFile = true;
	private int waitingFor = WAIT_NONE;
	/** What was entered for the selected profile in this session (PIN, XAuth user/password). */
	private String sessionProfile = "";
	/**
	 * Used only while sessionProfile equals the profile being connected; SelectProfile drops them
	 * when another profile is chosen.
	 */
	private String sessionPin = null;
	private String sessionUser = null;
	private String sessionPassword = null;
	/**
	 * -1 matches no state, so the first Timer after createObject always broadcasts.
	 */
	private int reportedState = -1;
	private String reportedProfile = null;
	private int reportedError = 0;
	/**
	 * The previous byte total and time, used by Timer to work out the speed.
	 */
	private long lastBytes = 0;
	private long lastTick = 0;

	/** One section of the phonebook: its name and its keys in file order. */
	private static final class Section {
		final String name;
		final Map<String, String> keys = new LinkedHashMap<String, String>();

		Section(String name) {
			this.name = name;
		}

		/**
		 * A missing key reads as "", so callers can trim and compare without null checks.
		 */
		String get(String key) {
			String v = keys.get(key);
			return v != null ? v : "";
		}

		int getInt(String key, int def) {
			// An empty or non-numeric value gives def; for example "timeout=" yields def.
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	public ncpmonlib(VpnMonService service, rwsga vpnCore) {
		this.service = service;
		this.vpnCore = vpnCore;
	}

	/** The monitor is Java; only the engine bridge has to be there. */
	public boolean initJni() {
		return vpnCore != null;
	}

	/**
	 * @param connection the engine connection number used for connect, disconnect and mib calls
	 * @param level      messages up to this level go to the log file
	 * @param fileLog    whether the log file is written
	 */
	public synchronized boolean createObject(int connection, int level, boolean fileLog) {
		connId = connection;
		logLevel = level;
		logToFile = fileLog;
		File cfg = new File(NcpUtils.cfgPath);
		// The template is copied only when no phonebook exists, so an existing file is never
		// overwritten here.
		if (!cfg.exists() && new File(NcpUtils.cfgTemplatePath).exists()) {
			NcpUtils.copyFile(NcpUtils.cfgTemplatePath, NcpUtils.cfgPath, false);
		}
		// With neither file present, the in-memory list (empty on first start) is written, so
		// ReloadPhonebook finds a file.
		if (!cfg.exists() && !writePhonebook(NcpUtils.cfgPath, phonebook)) {
			return false;
		}
		if (!ReloadPhonebook()) {
			return false;
		}
		// Reset so that the next Timer broadcasts the current state.
		reportedState = -1;
		UpdateLicInfo();
		Log(1, "Monitor started, " + GetProfileList().size() + " profile(s)");
		return true;
	}

	public synchronized void deleteObject() {
		Log(1, "Monitor stopped");
		waitingFor = WAIT_NONE;
		phonebook.clear();
	}

	// ---- log

	public void Log(int level, String msg) {
		android.util.Log.v(TAG, msg);
		// Every message goes to logcat; only levels at or below logLevel reach the file, so with
		// logLevel 2 an engine line at level 3 stays out of it.
		if (!logToFile || level > logLevel) {
			return;
		}
		String line = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n";
		// LOG_LOCK is static, so lines from all instances are appended one at a time; the file is
		// opened and closed for each line.
		synchronized (LOG_LOCK) {
			try {
				Writer w = new OutputStreamWriter(new FileOutputStream(NcpUtils.logDir + "/" + NcpUtils.currentLogFileName(), true), StandardCharsets.UTF_8);
				w.write(line);
				w.close();
			} catch (IOException e) {
				android.util.Log.e(TAG, "Write log file failed (" + e + ")");
			}
		}
	}

	// ---- state

	public synchronized void Timer() {
		int engState = 0, phase = 0, error = 0, online = 0, vip = 0;
		long tx = 0, rx = 0;
		byte[] mib = new byte[40];
		// The 40-byte state buffer is read big-endian (ByteBuffer's default): state, phase, error
		// and online seconds at offsets 0, 4, 8 and 12, tx and rx as longs at 16 and 24, the VPN
		// address at 32. A short or failed read leaves all values 0, which reads as disconnected.
		if (vpnCore.getMib(MIB_STATE, connId, mib, mib.length) == mib.length) {
			ByteBuffer b = ByteBuffer.wrap(mib);
			engState = b.getInt(0);
			phase = b.getInt(4);
			error = b.getInt(8);
			online = b.getInt(12);
			tx = b.getLong(16);
			rx = b.getLong(24);
			vip = b.getInt(32);
		}
		pullEngineLog();

		// While a PIN or XAuth data is being asked for, the GUI sees state 1 although the engine
		// has not been started.
		int state = waitingFor != WAIT_NONE ? 1 : engState;
		String name = GetActiveUserName();
		Section p = findProfile(name);
		long now = System.currentTimeMillis();
		statData.connState = state;
		statData.profileName = name;
		statData.onlineTime = online;
		statData.bytesTx = tx;
		statData.bytesRx = rx;
		// Bytes per second since the previous Timer; for example, 50000 more bytes over 2000 ms
		// gives 25000. It is 0 on the first sample, when not connected, or when the total went
		// down.
		statData.speed = (state == 2 && lastTick > 0 && now > lastTick && tx + rx >= lastBytes)
				? (int) ((tx + rx - lastBytes) * 1000 / (now - lastTick)) : 0;
		// Stored on every call, so the next speed always covers exactly one Timer interval.
		lastBytes = tx + rx;
		lastTick = now;
		statData.timeout = p != null ? p.getInt("timeout", 0) : 0;
		statData.vpnIp = state == 2 ? NcpUtils.intToIp(vip) : "";
		// exchangeMode 34 shows as IKEv2; any other value, and a missing key (default 2), shows as
		// IKEv1.
		statData.securityMode = state == 2 && p != null ? (p.getInt("exchangeMode", 2) == 34 ? "IKEv2" : "IKEv1") : "";
		// the stand-in engine does no IPsec, so nothing is encrypted
		statData.encryption = state == 2 ? "none" : "";
		updateLicState();

		// A broadcast goes out when the state or the selected profile changed, or when one was
		// forced.
		boolean changed = state != reportedState || !name.equals(reportedProfile) || forceStateUpdate;
		if (changed) {
			if (state != reportedState) {
				Log(2, "State: " + stateText(state));
			}
			reportedState = state;
			reportedProfile = name;
			forceStateUpdate = false;
			service.setConnState(state);
			// The notification text is the phase while connecting, the profile name while
			// connected, and empty otherwise.
			service.showStatusNotification(notificationState(state), state == 1 ? phaseText(phase) : state == 2 ? name : "");
			// Connect is allowed only when disconnected with a profile selected; disconnect is
			// allowed while connecting or connected.
			gFlags.connectEnabled = state == 0 && p != null;
			gFlags.disconnectEnabled = state == 1 || state == 2;
			gFlags.profileSelectEnabled = state == 0;
			Intent i = new Intent(ACTION + "CONNECTIONSTATE");
			i.putExtra(EXTRA + "STATE", state);
			i.putExtra(EXTRA + "HASACTIVEUSER", p != null ? 1 : 0);
			send(i);
			send(new Intent(ACTION + "GUIFLAGS"));
		}
		if (error != reportedError) {
			reportedError = error;
			statData.errorCode = error;
			if (error != 0) {
				Log(1, "Connection error " + error);
			}
			Intent i = new Intent(ACTION + "UPDATEERRORTXT");
			// The error number travels under ACTION + "UPDATEERRORTXTERRNUM"; receivers read it by
			// that exact key.
			i.putExtra(ACTION + "UPDATEERRORTXTERRNUM", error);
			send(i);
		}
		// While connected, statistics are sent on every tick so the counters move; otherwise they
		// are sent only on a change.
		if (changed || state == 2) {
			send(new Intent(ACTION + "STATDATA"));
		}
	}

	private void send(Intent i) {
		Context context = service.getContext();
		// setPackage limits the broadcast to receivers in this app.
		i.setPackage(context.getPackageName());
		context.sendBroadcast(i);
	}

	/** Writes the lines the engine logged since the last call into the log file. */
	private void pullEngineLog() {
		byte[] buf = new byte[4096];
		int n;
		// Loops until getLogMon returns 0 or less, so all buffered engine text is read in one
		// Timer; a line cut between two chunks is logged in two parts.
		while ((n = vpnCore.getLogMon(buf, buf.length)) > 0) {
			for (String line : new String(buf, 0, n, StandardCharsets.UTF_8).split("\n")) {
				if (line.length() > 0) {
					Log(3, "Engine: " + line);
				}
			}
		}
	}

	/**
	 * Every state except 1 and 2 maps to disconnected.
	 */
	private static MonLibState notificationState(int state) {
		switch (state) {
			case 1:
				return MonLibState.MONLIB_CONNECT_PENDING;
			case 2:
				return MonLibState.MONLIB_CONNECTED;
			default:
				return MonLibState.MONLIB_DISCONNECTED;
		}
	}

	private String phaseText(int phase) {
		// A pending PIN or XAuth request takes precedence over the engine's phase.
		if (waitingFor == WAIT_PIN) {
			return "PIN";
		}
		if (waitingFor == WAIT_XAUTH) {
			return "XAuth";
		}
		switch (phase) {
			case 2:
				return "VPN permission";
			case 3:
				return "virtual adapter";
			default:
				return "prepare";
		}
	}

	private static String stateText(int state) {
		switch (state) {
			case 0:
				return "disconnected";
			case 1:
				return "connecting";
			case 2:
				return "connected";
			default:
				// Unknown states are logged as their number.
				return "" + state;
		}
	}

	// ---- connect

	public synchronized boolean Connect() {
		String name = GetActiveUserName();
		Section p = findProfile(name);
		if (p == null) {
			Log(1, "Connect: no profile selected");
			service.showMessage("No profile selected", "Choose a profile, then connect.", 0, 0);
			return false;
		}
		// Both checks run before the waiting check, so a repeated Connect still rejects a bad
		// profile; otherwise, while a request is pending, it returns true without asking again.
		if (p.get("gateway").trim().length() == 0) {
			Log(1, "Connect: profile " + name + " has no gateway");
			service.showMessage("The profile " + name + " has no gateway", "Enter the gateway in the profile settings.", 0, 0);
			return false;
		}
		if (waitingFor != WAIT_NONE) {
			return true;
		}
		return continueConnect(name, p);
	}

	/** Asks for what the profile still needs, then hands it to the engine. */
	private boolean continueConnect(String name, Section p) {
		// A nonzero certConfigId needs a PIN, and it is asked for before XAuth. Each ask returns
		// true with waitingFor set; the dialog callback then calls this method again, which moves
		// on to the next step.
		if (p.getInt("certConfigId", 0) != 0 && pinFor(name, p).length() == 0) {
			Log(2, "Connect: certificate PIN requested");
			waitingFor = WAIT_PIN;
			service.queryPin();
			return true;
		}
		if (p.getInt("useXAuth", 0) != 0 && (xauthUser(name, p).length() == 0 || xauthPassword(name, p).length() == 0)) {
			Log(2, "Connect: XAuth data requested");
			ncpmonlibXAuthData request = new ncpmonlibXAuthData();
			request.profileName = name;
			request.userName = xauthUser(name, p);
			xAuthData = request;
			waitingFor = WAIT_XAUTH;
			service.queryXAuth();
			return true;
		}
		byte[] buf = connectionData(name, p);
		// A nonzero return from updMib counts as failure, and connect is not called.
		if (vpnCore.updMib(MIB_CONNECTION, connId, buf, buf.length) != 0) {
			Log(1, "Connect: the engine did not take the connection data");
			service.showErrorMessage(13, 14, 0, 0);
			return false;
		}
		Log(1, "Connect " + name + " (" + p.get("gateway") + ")");
		vpnCore.connect(connId);
		return true;
	}

	/** The connection data for updMib(1): layout in stubs/native/rwsdroid.c. */
	private static byte[] connectionData(String name, Section p) {
		byte[][] strings = { utf8(name), utf8(p.get("gateway").trim()), utf8(p.get("domain").trim()) };
		// The fixed part is 64 bytes: four header ints (address, DNS flag, DNS, 0), the route
		// count, 40 bytes for five network/prefix pairs and a closing int. Then come the three
		// strings, each followed by a zero byte.
		ByteBuffer b = ByteBuffer.allocate(64 + strings[0].length + strings[1].length + strings[2].length + 3);
		// the address assignment as the profile editor's list has it: the manual address, or
		// 0.0.0.0 (IKE config mode: the gateway assigns) or 255.255.255.255 (the local IP)
		b.putInt(p.getInt("addrAssignment", 0));
		String dns = p.get("dns").trim();
		boolean hasDns = NcpUtils.isValidIpv4(dns);
		// A DNS entry that is empty or not a valid IPv4 address is sent as flag 0 and address 0.
		b.putInt(hasDns ? 1 : 0).putInt(hasDns ? NcpUtils.ipToInt(dns) : 0).putInt(0);
		int routes = 0;
		ByteBuffer nets = ByteBuffer.allocate(40);
		for (int i = 1; i <= 5; i++) {
			int net = p.getInt("vpnNetwork" + i, 0);
			int mask = p.getInt("vpnNetwork" + i + "Mask", 0);
			if (net != 0 && mask != 0) {
				nets.putInt(net).putInt(Integer.bitCount(mask));
				routes++;
			}
		}
		b.putInt(routes).put(nets.array()).putInt(0);
		for (byte[] s : strings) {
			b.put(s).put((byte) 0);
		}
		return b.array();
	}

	private static byte[] utf8(String s) {
		// Each string is zero-terminated in the buffer, so embedded NUL characters become spaces
		// and cannot end a string early.
		return s.replace('\0', ' ').getBytes(StandardCharsets.UTF_8);
	}

	public synchronized boolean Disconnect() {
		// Also ends a pending PIN or XAuth request; the engine is told to disconnect in either
		// case.
		if (waitingFor != WAIT_NONE) {
			Log(2, "Connect cancelled");
			waitingFor = WAIT_NONE;
		}
		Log(2, "Disconnect");
		vpnCore.disconnect(connId);
		return true;
	}

	// ---- PIN / XAuth

	private String pinFor(String name, Section p) {
		// A PIN entered this session for the same profile overrides the stored certPin; the same
		// rule applies to the two methods below.
		return sessionPin != null && name.equals(sessionProfile) ? sessionPin : p.get("certPin");
	}

	private String xauthUser(String name, Section p) {
		return sessionUser != null && name.equals(sessionProfile) ? sessionUser : p.get("userName");
	}

	private String xauthPassword(String name, Section p) {
		return sessionPassword != null && name.equals(sessionProfile) ? sessionPassword : p.get("password");
	}

	public synchronized String GetCertPinForProfile(String name) {
		Section p = findProfile(name);
		return p != null ? p.get("certPin") : "";
	}

	/** mode 0 cancels; otherwise pin is the PIN for the selected profile (asked for or not). */
	public synchronized void PinDlgClosed(int mode, String pin) {
		String name = GetActiveUserName();
		boolean asked = waitingFor == WAIT_PIN;
		// Mode 0, a null PIN or an empty PIN counts as a cancel, and it ends the wait only if a
		// PIN was being asked for.
		if (mode == 0 || pin == null || pin.length() == 0) {
			if (asked) {
				Log(2, "Connect cancelled (PIN)");
				waitingFor = WAIT_NONE;
			}
			return;
		}
		// A PIN given without being asked is still kept for the session, so the next Connect of
		// this profile does not ask.
		sessionProfile = name;
		sessionPin = pin;
		if (asked) {
			waitingFor = WAIT_NONE;
			Section p = findProfile(name);
			if (p != null) {
				continueConnect(name, p);
			}
		}
	}

	public synchronized boolean XAuthDialogClosed(ncpmonlibXAuthData data) {
		boolean asked = waitingFor == WAIT_XAUTH;
		// An answer when no XAuth request is pending returns false and changes nothing.
		if (data == null || !asked) {
			return false;
		}
		waitingFor = WAIT_NONE;
		// A cancel, an empty user or an empty password ends the wait without connecting and still
		// returns true.
		if (!data.ret || data.userName.length() == 0 || data.password.length() == 0) {
			Log(2, "Connect cancelled (XAuth)");
			return true;
		}
		String name = GetActiveUserName();
		sessionProfile = name;
		sessionUser = data.userName;
		sessionPassword = data.password;
		Section p = findProfile(name);
		// Returns continueConnect's result; it is also false when the profile no longer exists.
		return p != null && continueConnect(name, p);
	}

	// ---- profiles

	public synchronized List GetProfileList() {
		List<String> names = new ArrayList<String>();
		for (Section s : phonebook) {
			if (s.name.equals("PROFILE")) {
				// Names come in file order; a profile without profileName appears as "".
				names.add(s.get("profileName"));
			}
		}
		return names;
	}

	public synchronized List GetProfileConfList() {
		List<ncpmonlibProfileConfInfo> list = new ArrayList<ncpmonlibProfileConfInfo>();
		for (Object name : GetProfileList()) {
			list.add(new ncpmonlibProfileConfInfo((String) name));
		}
		return list;
	}

	public synchronized ncpmonlibProfileSettings GetProfileSettings(String name) {
		Section p = findProfile(name);
		if (p == null) {
			return null;
		}
		ncpmonlibProfileSettings s = new ncpmonlibProfileSettings();
		// Keys are matched to public instance fields by name. An int is parsed, a boolean is true
		// only for "1", a String is taken as is; an unparsable int, or a field of any other type,
		// keeps the constructor's value.
		for (Field f : settingsFields()) {
			String v = p.keys.get(f.getName());
			if (v == null) {
				continue;
			}
			try {
				if (f.getType() == int.class) {
					f.setInt(s, Integer.parseInt(v.trim()));
				} else if (f.getType() == boolean.class) {
					f.setBoolean(s, v.trim().equals("1"));
				} else if (f.getType() == String.class) {
					f.set(s, v);
				}
			} catch (NumberFormatException e) {
				// keeps the default
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return s;
	}

	/** Adds the profile, or updates the one of that name (its other keys are kept). */
	public synchronized boolean AddNewProfile(ncpmonlibProfileSettings settings) {
		if (settings == null || settings.profileName == null || settings.profileName.length() == 0) {
			return false;
		}
		Section p = findProfile(settings.profileName);
		if (p == null) {
			p = new Section("PROFILE");
			phonebook.add(p);
		}
		for (Field f : settingsFields()) {
			try {
				Object v = f.get(settings);
				// Booleans are stored as "1" or "0" and null as ""; keys that are not fields, such
				// as certPin, dns and domain, remain in the section.
				p.keys.put(f.getName(), v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : v != null ? v.toString() : "");
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		Log(2, "Profile saved: " + settings.profileName);
		return save();
	}

	public synchronized boolean DeleteProfile(String name) {
		Section p = findProfile(name);
		if (p == null) {
			return false;
		}
		phonebook.remove(p);
		// Deleting the selected profile also clears the selection.
		if (name.equals(general().get("activeProfile"))) {
			general().keys.put("activeProfile", "");
		}
		Log(2, "Profile deleted: " + name);
		return save();
	}

	/** Removes a profile from a phonebook file (also before createObject has read it). */
	public synchronized boolean deleteEntryFromPhonebook(String path, String name) {
		List<Section> book = new ArrayList<Section>();
		if (!readPhonebook(path, book)) {
			return false;
		}
		boolean found = false;
		for (Iterator<Section> it = book.iterator(); it.hasNext();) {
			Section s = it.next();
			if (s.name.equals("PROFILE") && s.get("profileName").equals(name)) {
				it.remove();
				found = true;
			} else if (s.name.equals("GENERAL") && s.get("activeProfile").equals(name)) {
				s.keys.put("activeProfile", "");
			}
		}
		if (!found || !writePhonebook(path, book)) {
			return false;
		}
		// The in-memory list is replaced only when the file is the phonebook in use; comparing
		// absolute paths treats relative and absolute spellings of one file alike.
		if (new File(path).getAbsolutePath().equals(new File(NcpUtils.cfgPath).getAbsolutePath())) {
			phonebook.clear();
			phonebook.addAll(book);
		}
		return true;
	}

	public synchronized boolean SelectProfile(String name) {
		if (findProfile(name) == null) {
			return false;
		}
		// Choosing another profile drops the session PIN and credentials; selecting the same one
		// again keeps them.
		if (!name.equals(sessionProfile)) {
			sessionProfile = "";
			sessionPin = sessionUser = sessionPassword = null;
		}
		general().keys.put("activeProfile", name);
		Log(2, "Profile selected: " + name);
		return save();
	}

	/** The selected profile's name, "" when none is selected. */
	public synchronized String GetActiveUserName() {
		String name = general().get("activeProfile");
		// A selection that names a profile which no longer exists reads as "".
		return findProfile(name) != null ? name : "";
	}

	public synchronized boolean ReloadPhonebook() {
		List<Section> book = new ArrayList<Section>();
		if (!readPhonebook(NcpUtils.cfgPath, book)) {
			Log(1, "Load phonebook failed");
			return false;
		}
		// The list is replaced only after a complete read, so a failed read keeps the old
		// phonebook.
		phonebook.clear();
		phonebook.addAll(book);
		return true;
	}

	/**
	 * Reads the extra configuration NcpUtils.cnfPath (same format) if there is one: its sections
	 * are added to the phonebook or replace the ones they stand for (profile of the same name,
	 * path finder proxy of the same index, certificate configuration of the same name), and a
	 * profile it names as active is selected.
	 */
	public synchronized boolean CheckAndReadCnfFile() {
		if (!new File(NcpUtils.cnfPath).exists()) {
			return false;
		}
		List<Section> cnf = new ArrayList<Section>();
		if (!readPhonebook(NcpUtils.cnfPath, cnf)) {
			Log(1, "Read cnf file failed");
			return false;
		}
		String active = "";
		// GENERAL sections are not copied; only their activeProfile is used, and with several of
		// them the last one wins.
		for (Section s : cnf) {
			if (s.name.equals("GENERAL")) {
				active = s.get("activeProfile");
				continue;
			}
			Section old = null;
			for (Section o : phonebook) {
				// The last match is replaced; sections of other kinds match only when their keys
				// and values are equal and in the same order.
				if (o.name.equals(s.name) && identity(o).equals(identity(s))) {
					old = o;
				}
			}
			if (old != null) {
				phonebook.set(phonebook.indexOf(old), s);
			} else {
				phonebook.add(s);
			}
		}
		// The selection changes only if the named profile exists after the merge, so naming an
		// unknown profile keeps the current one.
		if (findProfile(active) != null) {
			general().keys.put("activeProfile", active);
		}
		Log(2, "Read cnf file");
		return save();
	}

	public synchronized boolean ClearSavedProfilePasswords() {
		for (Section s : phonebook) {
			if (s.name.equals("PROFILE")) {
				// The password is set to "" while certPin is removed; get reads both as "".
				s.keys.put("password", "");
				s.keys.remove("certPin");
			}
		}
		sessionPin = sessionUser = sessionPassword = null;
		Log(2, "Saved passwords cleared");
		return save();
	}

	// ---- certificates

	public synchronized int CreateNewCertConfig(String name, String file) {
		if (name == null || name.length() == 0) {
			return 0;
		}
		int id = 0;
		Section config = null;
		for (Section s : phonebook) {
			if (s.name.equals("CERTCONFIG")) {
				// A new id is one above the highest existing id, so ids 1 and 4 give 5; a
				// configuration of the same name keeps its id and only its file changes.
				id = Math.max(id, s.getInt("id", 0));
				if (s.get("name").equals(name)) {
					config = s;
				}
			}
		}
		if (config == null) {
			config = new Section("CERTCONFIG");
			config.keys.put("id", "" + (id + 1));
			config.keys.put("name", name);
			phonebook.add(config);
		}
		config.keys.put("file", file != null ? file : "");
		// 0 signals failure, either an empty name or a failed write.
		return save() ? config.getInt("id", 0) : 0;
	}

	public synchronized boolean SetCertConfigForProfile(String profile, String certConfig) {
		Section p = findProfile(profile);
		if (p == null) {
			return false;
		}
		for (Section s : phonebook) {
			if (s.name.equals("CERTCONFIG") && s.get("name").equals(certConfig)) {
				// The first configuration with that name is used; an unknown name changes nothing
				// and returns false.
				p.keys.put("certConfigId", s.get("id"));
				return save();
			}
		}
		return false;
	}

	/** The name of the certificate configuration with this id, "" when there is none. */
	public synchronized String GetCertConfigName(int id) {
		for (Section s : phonebook) {
			if (s.name.equals("CERTCONFIG") && s.getInt("id", 0) == id) {
				return s.get("name");
			}
		}
		return "";
	}

	public synchronized boolean SaveCertPinToProfile(String profile, String pin) {
		Section p = findProfile(profile);
		if (p == null) {
			return false;
		}
		p.keys.put("certPin", pin != null ? pin : "");
		return save();
	}

	/** Checks that the certificate of each certificate configuration is there. */
	public synchronized void CheckRenewCert() {
		for (Section s : phonebook) {
			if (s.name.equals("CERTCONFIG")) {
				// Only writes to the log; no configuration is changed.
				boolean present = NcpUtils.fileExists(s.get("file"));
				Log(2, "Certificate " + s.get("name") + ": " + (present ? "present" : "missing (" + s.get("file") + ")"));
			}
		}
	}

	// ---- path finder proxies

	public synchronized List GetPathFinderProxyData() {
		List<ncpmonlibPathFinderProxyData> list = new ArrayList<ncpmonlibPathFinderProxyData>();
		for (Section s : phonebook) {
			if (s.name.equals("PATHFINDER")) {
				ncpmonlibPathFinderProxyData d = new ncpmonlibPathFinderProxyData();
				d.setIndex(s.getInt("index", 0));
				d.setName(s.get("name"));
				d.setIpAddress(s.get("ipAddress"));
				d.setPort(s.get("port"));
				d.setUserId(s.get("userId"));
				d.setPassword(s.get("password"));
				d.setFlags(s.getInt("flags", 0));
				list.add(d);
			}
		}
		return list;
	}

	public synchronized int GetActivePathFinderProxyIdx() {
		return general().getInt("activePathFinderProxy", 0);
	}

	public synchronized boolean SetActivePathFinderProxyIdx(int idx) {
		general().keys.put("activePathFinderProxy", "" + idx);
		return save();
	}

	public synchronized boolean DeleteAllPathFinderProxys() {
		for (Iterator<Section> it = phonebook.iterator(); it.hasNext();) {
			if (it.next().name.equals("PATHFINDER")) {
				it.remove();
			}
		}
		return save();
	}

	/** Adds the proxy setting, replacing one with the same index. */
	public synchronized boolean AddNewPathFinderProxySetting(ncpmonlibPathFinderProxyData data) {
		if (data == null) {
			return false;
		}
		Section proxy = null;
		for (Section s : phonebook) {
			// With several matches, the last one is replaced.
			if (s.name.equals("PATHFINDER") && s.getInt("index", 0) == data.getIndex()) {
				proxy = s;
			}
		}
		if (proxy == null) {
			proxy = new Section("PATHFINDER");
			phonebook.add(proxy);
		}
		proxy.keys.put("index", "" + data.getIndex());
		proxy.keys.put("name", data.getName());
		proxy.keys.put("ipAddress", data.getIpAddress());
		proxy.keys.put("port", data.getPort());
		proxy.keys.put("userId", data.getUserId());
		proxy.keys.put("password", data.getPassword());
		proxy.keys.put("flags", "" + data.getFlags());
		return save();
	}

	// ---- engine messages (updMib 13: type, argument)

	public byte[] GetSendErrBuf(int mode) {
		// Both messages are 8 bytes, big-endian: type 1 with the mode, or type 2 with 0.
		return ByteBuffer.allocate(8).putInt(1).putInt(mode).array();
	}

	public byte[] GetReadNcpDbBuf() {
		return ByteBuffer.allocate(8).putInt(2).putInt(0).array();
	}

	// ---- licence

	public synchronized ncpmonlibLicInfo GetLicInfo() {
		UpdateLicInfo();
		return licInfo;
	}

	/** Licence info from the app's licence state; without a key a trial stays a trial. */
	public synchronized void UpdateLicInfo() {
		LicenseCheck lc = LicenseCheck.getInstance();
		Context context = service.getContext();
		ncpmonlibLicInfo info = new ncpmonlibLicInfo();
		info.productName = context.getString(lc.isRestricted() ? StringIds.vpn_service_label_v2pn : StringIds.vpn_service_label);
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// "2.5.1" gives 2 * 100 + 5 = 205; a missing version name or a non-numeric part lands
			// in the catch and gives 0.
			String[] v = (pi.versionName != null ? pi.versionName : "").split("\\.");
			info.verSw = Integer.parseInt(v[0]) * 100 + (v.length > 1 ? Integer.parseInt(v[1]) : 0);
		} catch (Exception e) {
			info.verSw = 0;
		}
		info.isTestVer = !lc.isValid() || lc.isDemoMode();
		// A test version reports licence version 0; any other reports the software version.
		info.verLic = info.isTestVer ? 0 : info.verSw;
		info.serNr = "";
		info.secToRun = 0;
		// 2: the trial has not been started (there is no key to start it)
		info.valid = info.isTestVer ? 2 : 1;
		info.state = 0;
		licInfo = info;
		updateLicState();
	}

	/** 0 full, 1 not checked valid, 2 refused by the online check. */
	private void updateLicState() {
		// A block set on the service takes precedence over the validity check.
		statData.licState = service.licenseBlocked ? 2 : LicenseCheck.getInstance().isValid() ? 0 : 1;
	}

	// ---- phonebook file

	private Section findProfile(String name) {
		// null and "" never match, so an empty activeProfile means no profile is selected.
		if (name == null || name.length() == 0) {
			return null;
		}
		for (Section s : phonebook) {
			if (s.name.equals("PROFILE") && s.get("profileName").equals(name)) {
				return s;
			}
		}
		return null;
	}

	/** What a section stands for, to match it against another of its kind. */
	private static String identity(Section s) {
		if (s.name.equals("PROFILE")) {
			return s.get("profileName");
		}
		if (s.name.equals("PATHFINDER")) {
			return s.get("index");
		}
		if (s.name.equals("CERTCONFIG")) {
			return s.get("name");
		}
		// Any other section is matched by its whole key map as text.
		return s.keys.toString();
	}

	private Section general() {
		for (Section s : phonebook) {
			if (s.name.equals("GENERAL")) {
				return s;
			}
		}
		Section g = new Section("GENERAL");
		g.keys.put("activeProfile", "");
		g.keys.put("activePathFinderProxy", "0");
		// A GENERAL section created here goes to the front of the list, so it is written first; it
		// reaches the file only when save runs.
		phonebook.add(0, g);
		return g;
	}

	private static List<Field> settingsFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : ncpmonlibProfileSettings.class.getFields()) {
			// Static fields are left out, so only instance fields are read and written.
			if (!Modifier.isStatic(f.getModifiers())) {
				fields.add(f);
			}
		}
		return fields;
	}

	private boolean save() {
		if (!writePhonebook(NcpUtils.cfgPath, phonebook)) {
			Log(1, "Write phonebook failed");
			return false;
		}
		return true;
	}

	private static boolean readPhonebook(String path, List<Section> book) {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
			try {
				Section current = null;
				String line;
				while ((line = r.readLine()) != null) {
					String t = line.trim();
					// Blank lines and lines starting with # or ; are skipped, so they are not kept
					// when the file is written back.
					if (t.length() == 0 || t.startsWith("#") || t.startsWith(";")) {
						continue;
					}
					if (t.startsWith("[") && t.endsWith("]")) {
						current = new Section(t.substring(1, t.length() - 1).trim());
						book.add(current);
					} else if (current != null && line.indexOf('=') > 0) {
						int eq = line.indexOf('=');
						current.keys.put(line.substring(0, eq).trim(), line.substring(eq + 1));
					}
				}
			} finally {
				r.close();
			}
			return true;
		} catch (IOException e) {
			android.util.Log.e(TAG, "Read " + path + " failed (" + e + ")");
			return false;
		}
	}

	private static boolean writePhonebook(String path, List<Section> book) {
		StringBuilder sb = new StringBuilder();
		for (Section s : book) {
			sb.append('[').append(s.name).append("]\n");
			for (Map.Entry<String, String> e : s.keys.entrySet()) {
				// CR and LF in a value become spaces, so a value cannot spill into a new line or
				// section when the file is read back.
				sb.append(e.getKey()).append('=').append(e.getValue().replace('\r', ' ').replace('\n', ' ')).append('\n');
			}
			sb.append('\n');
		}
		// The text goes to path + ".tmp" and is then renamed over the file, so a write that fails
		// midway leaves the old file in place; the result is renameTo's return value.
		File tmp = new File(path + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			android.util.Log.e(TAG, "Write " + path + " failed (" + e + ")");
			return false;
		}
		return tmp.renameTo(new File(path));
	}
}

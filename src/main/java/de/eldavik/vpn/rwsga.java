/*
 * Bridges Java and the native rwsdroid library: the static block loads the library when the class
 * is initialized, each lower-case public method passes its arguments unchanged to a private native
 * method and returns its result, and the capitalized methods call the VpnMonService given to the
 * constructor and turn its boolean results into 1 or 0.
 */
package de.eldavik.vpn;

public class rwsga {
	static {
		// A load failure throws UnsatisfiedLinkError during class initialization, so no instance
		// exists without the library.
		System.loadLibrary("rwsdroid");
	}

	/** The controller providing the Java-level implementation. */
	private VpnMonService adapter;

	/**
	 * The adapter must be non-null before any capitalized method runs, since each of them
	 * dereferences it.
	 */
	public rwsga(VpnMonService adapter) {
		this.adapter = adapter;
	}

	// Native method declarations

	public void setWorkingDir(String dir) {
		SetWorkingDirJni(dir);
	}

	private native void SetWorkingDirJni(String str);

	public void createNcpDb(boolean p1, boolean p2, boolean p3, int p4) {
		CreateNcpDbJni(p1, p2, p3, p4);
	}

	private native void CreateNcpDbJni(boolean performAutoConnection,
			boolean monitor, boolean daemon, int connectionOffset);

	public int init() {
		return InitJni();
	}

	private native int InitJni();

	public void close() {
		CloseJni();
	}


	private native void CloseJni();

	public void createReadThread(int fd) {
		CreateReadThreadJni(fd);
	}



	private native void CreateReadThreadJni(int fd);

	public void closeReadThread() {
		CloseReadThreadJni();
	}
	private native void CloseReadThreadJni();

	public void connect(int connId) {
		mif32ConnectJni(connId);
	}

	private native void mif32ConnectJni(int connId);

	public void disconnect(int connId) {
		mif32DisconnectJni(connId);
	}

	private native void mif32DisconnectJni(int connId);

	/**
	 * getMib, updMib and delMib pass the caller's buffer and its length to native code with a MIB
	 * id and connection id, returning the native int unchanged.
	 */
	public int getMib(int mibId, int connId, byte[] buf, int len) {
		return mif32GetMibJni(mibId, connId, buf, len);
	}

	private native int mif32GetMibJni(int mibId, int connId, byte[] buf, int len);

	public int updMib(int mibId, int connId, byte[] buf, int len) {
		return mif32UpdMibJni(mibId, connId, buf, len);
	}

	private native int mif32UpdMibJni(int mibId, int connId, byte[] buf, int len);

	public int delMib(int mibId, int connId, byte[] buf, int len) {
		return mif32DelMibJni(mibId, connId, buf, len);
	}
	private native int mif32DelMibJni(int mibId, int connId, byte[] buf, int len);

	public int getTrace(StringBuffer trace) {
		return mif32GetTraceJni(trace);
	}
	private native int mif32GetTraceJni(StringBuffer trace);


	
	public int setTrace(int part, int cmd, int value) {
		return mif32SetTraceJni(part, cmd, value);
	}
	private native int mif32SetTraceJni(int part, int cmd, int value);

	public int getLogMon(byte[] buf, int len) {
		return mif32GetLogMonJni(buf, len);
	}

	private native int mif32GetLogMonJni(byte[] buf, int len);

	// end of native method declarations

	public int StartVirtualAdapter(String descr, int addr, int[] dnsServers, String dnsSuffix, int[] nets, int[] prefixes, boolean rerouteLocal) {
		// The adapter's boolean becomes 1 for success and 0 for failure.
		boolean result = false;
		result = adapter.startVirtualAdapter(descr, addr, dnsServers, dnsSuffix, nets, prefixes, rerouteLocal);
		return(result ? 1 : 0);
	}

	public int StopVirtualAdapter() {
		adapter.stopVirtualAdapter();
		// Always reports 1, whatever the adapter's stop did.
		return(1);
	}

	public int PrepareVpnApi(String server, int port, int timeout) {
		boolean result = false;

		// port and timeout are not passed as numbers: each becomes a flag that is true only when
		// it equals 1, e.g. port 500 gives false.
		result = adapter.startVpnPrepare(server, port == 1, timeout == 1);
		return(result ? 1 : 0);
	}

	public int ProtectSocket(int sock) {
		boolean result = false;

		// The socket number goes to protectSocket, and its boolean result becomes 1 or 0.
		result = adapter.protectSocket(sock);
		return(result ? 1 : 0);
	}


}

package de.eldavik.vpn;

/**
 * Thin bridge to the "rwsdroid" native library: each public method forwards to a private native
 * method, and the capitalised methods at the bottom report adapter results as int 1/0.
 */
public class rwsga {
	static {
		// Runs once when the class is loaded. The native methods below cannot be resolved until
		// this load succeeds.
		System.loadLibrary("rwsdroid");
	}

	/** The controller providing the Java-level implementation. */
	private VpnMonService adapter;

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

	/**
	 * The parameter names give the meaning of createNcpDb's p1..p4, in the same order.
	 */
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

	public void connect(int p1) {
		mif32ConnectJni(p1);
	}

	private native void mif32ConnectJni(int p1);

	public void disconnect(int p1) {
		mif32DisconnectJni(p1);
	}

	private native void mif32DisconnectJni(int p1);

	/**
	 * getMib, updMib and delMib share one argument layout and forward it unchanged.
	 */
	public int getMib(int p1, int p2, byte[] p3, int p4) {
		return mif32GetMibJni(p1, p2, p3, p4);
	}

	private native int mif32GetMibJni(int p1, int p2, byte[] p3, int p4);

	public int updMib(int p1, int p2, byte[] p3, int p4) {
		return mif32UpdMibJni(p1, p2, p3, p4);
	}

	private native int mif32UpdMibJni(int p1, int p2, byte[] p3, int p4);

	public int delMib(int p1, int p2, byte[] p3, int p4) {
		return mif32DelMibJni(p1, p2, p3, p4);
	}
	private native int mif32DelMibJni(int p1, int p2, byte[] p3, int p4);

	public int getTrace(StringBuffer p1) {
		return mif32GetTraceJni(p1);
	}
	private native int mif32GetTraceJni(StringBuffer str);


	
	public int setTrace(int p1, int p2, int p3) {
		return mif32SetTraceJni(p1, p2, p3);
	}
	private native int mif32SetTraceJni(int p1, int p2, int p3);

	public int getLogMon(byte[] p1, int p2) {
		return mif32GetLogMonJni(p1, p2);
	}

	private native int mif32GetLogMonJni(byte[] p1, int p2);

	// end of native method declarations

	public int StartVirtualAdapter(String descr, int addr, int[] addrSupp, String defaultGW, int[] gwsAll, int[] gwsDns, boolean defaultRoute) {
		boolean result = false;
		result = adapter.startVirtualAdapter(descr, addr, addrSupp, defaultGW, gwsAll, gwsDns, defaultRoute);
		return(result ? 1 : 0);
	}

	public int StopVirtualAdapter() {
		// Always reports success; the adapter call returns no status.
		adapter.stopVirtualAdapter();
		return(1);
	}

	public int PrepareVpnApi(String server, int port, int timeout) {
		boolean result = false;

		// Only the value 1 maps to true, so a port of 443 or a timeout of 30 both become false.
		result = adapter.startVpnPrepare(server, port == 1, timeout == 1);
		return(result ? 1 : 0);
	}

	public int ProtectSocket(int sock) {
		boolean result = false;

		// The socket number goes to checkVpnPermission, and its boolean result becomes 1 or 0.
		result = adapter.checkVpnPermission(sock);
		return(result ? 1 : 0);
	}


}

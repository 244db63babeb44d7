package de.eldavik.vpn;

import java.util.List;

/**
 * The monitor: owns the phonebook of profiles, drives the engine through rwsga and tells the
 * service and the screens about state, statistics and requests.
 * SKELETON - being written (issue 7).
 */
public class ncpmonlib {
	public boolean forceStateUpdate = false;
	public ncpmonlibGuiFlags gFlags = new ncpmonlibGuiFlags();
	public ncpmonlibStatisticData statData = new ncpmonlibStatisticData();
	public ncpmonlibXAuthData xAuthData = new ncpmonlibXAuthData();

	private final VpnMonService service;
	private final rwsga vpnCore;

	public ncpmonlib(VpnMonService service, rwsga vpnCore) {
		this.service = service;
		this.vpnCore = vpnCore;
	}

	public boolean initJni() { throw new UnsupportedOperationException(); }
	public boolean createObject(int a, int b, boolean c) { throw new UnsupportedOperationException(); }
	public void deleteObject() { throw new UnsupportedOperationException(); }
	public void Timer() { throw new UnsupportedOperationException(); }
	public void Log(int level, String msg) { throw new UnsupportedOperationException(); }
	public List GetProfileList() { throw new UnsupportedOperationException(); }
	public List GetProfileConfList() { throw new UnsupportedOperationException(); }
	public ncpmonlibProfileSettings GetProfileSettings(String name) { throw new UnsupportedOperationException(); }
	public boolean AddNewProfile(ncpmonlibProfileSettings settings) { throw new UnsupportedOperationException(); }
	public boolean DeleteProfile(String name) { throw new UnsupportedOperationException(); }
	public boolean deleteEntryFromPhonebook(String path, String name) { throw new UnsupportedOperationException(); }
	public boolean SelectProfile(String name) { throw new UnsupportedOperationException(); }
	public String GetActiveUserName() { throw new UnsupportedOperationException(); }
	public boolean ReloadPhonebook() { throw new UnsupportedOperationException(); }
	public boolean CheckAndReadCnfFile() { throw new UnsupportedOperationException(); }
	public boolean ClearSavedProfilePasswords() { throw new UnsupportedOperationException(); }
	public boolean Connect() { throw new UnsupportedOperationException(); }
	public boolean Disconnect() { throw new UnsupportedOperationException(); }
	public String GetCertPinForProfile(String name) { throw new UnsupportedOperationException(); }
	public void PinDlgClosed(int mode, String pin) { throw new UnsupportedOperationException(); }
	public boolean XAuthDialogClosed(ncpmonlibXAuthData data) { throw new UnsupportedOperationException(); }
	public int CreateNewCertConfig(String name, String file) { throw new UnsupportedOperationException(); }
	public boolean SetCertConfigForProfile(String profile, String certConfig) { throw new UnsupportedOperationException(); }
	public boolean SaveCertPinToProfile(String profile, String pin) { throw new UnsupportedOperationException(); }
	public void CheckRenewCert() { throw new UnsupportedOperationException(); }
	public List GetPathFinderProxyData() { throw new UnsupportedOperationException(); }
	public int GetActivePathFinderProxyIdx() { throw new UnsupportedOperationException(); }
	public boolean SetActivePathFinderProxyIdx(int idx) { throw new UnsupportedOperationException(); }
	public boolean DeleteAllPathFinderProxys() { throw new UnsupportedOperationException(); }
	public boolean AddNewPathFinderProxySetting(ncpmonlibPathFinderProxyData data) { throw new UnsupportedOperationException(); }
	public byte[] GetSendErrBuf(int mode) { throw new UnsupportedOperationException(); }
	public byte[] GetReadNcpDbBuf() { throw new UnsupportedOperationException(); }
	public ncpmonlibLicInfo GetLicInfo() { throw new UnsupportedOperationException(); }
	public void UpdateLicInfo() { throw new UnsupportedOperationException(); }
}

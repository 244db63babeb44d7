/*
 * Serves the Knox VPN service interface by forwarding each call to the monitor library reached
 * through the ClientMonServiceAidl it was built with. Most methods first check that the service is
 * bound and that remoteService and its monLib exist. They then look the profile up by name and
 * call monLib or remoteService, reporting failure as a status code or null rather than throwing.
 * Profiles travel as Knox JSON strings in both directions. Certificates are written as files named
 * after the profile under NcpUtils.certDir and NcpUtils.cacertDir, and removeConnection deletes
 * them again.
 */
package de.eldavik.vpn;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ClientAidlStub extends com.sec.enterprise.mdm.services.vpn.knoxvpn.KnoxVpnServiceStub {
	/**
	 * Shared binding state read by the methods: serviceConnection, serviceBound and remoteService,
	 * whose monLib does the profile and connection work.
	 */
	final ClientMonServiceAidl service;
	String cachedValue = null;
		
	ClientAidlStub(ClientMonServiceAidl a_service) {
		super();
		service = a_service;
	}
	
	@Override
	public int createConnection(String profileJson) {
		Log.e("Ncp AIDL Interface", "----- createConnection");
		Log.e("Ncp AIDL Interface", profileJson);
		// All three must hold; an unbound or half-bound service gives 1, the same code as
		// unparsable JSON.
		if (service.serviceConnection == null || service.remoteService == null || !service.serviceBound) {
			Log.e("Ncp AIDL Interface", "createConnection: Service connection failed");
			return 1;
		}
		
		// set profile values
		ncpmonlibProfileSettings ncp_profile = new ncpmonlibProfileSettings();
		// Parsing happens before monLib is touched, so malformed JSON leaves the stored profiles
		// unchanged.
		if (!ncp_profile.setValuesFromJsonKnox(profileJson))
		{
			Log.e("Ncp AIDL Interface", "createConnection: Set profile values failed");				
			return 1;
		}				
		
		// Deleting first makes this an upsert: a profile of the same name is replaced, and for a
		// new name the ignored delete result does no harm.
		service.remoteService.monLib.DeleteProfile(ncp_profile.profileName);
		service.remoteService.monLib.AddNewProfile(ncp_profile);
		return 0;
	}
	
	@Override
	public int startConnection(String profileName) {
		Log.e("Ncp AIDL Interface", "----- startConnection");
		Log.e("Ncp AIDL Interface", "----- profile name: "+profileName);
		// Only remoteService and monLib are checked here, not serviceBound; -1 means no service or
		// a failed connect, 1 a failed selection.
		if (service.remoteService == null || service.remoteService.monLib == null) {
			Log.e("Ncp AIDL Interface", "error: no service connection");
			return -1;
		}
		
		
		if (!service.remoteService.monLib.SelectProfile(profileName)) {
			Log.e("Ncp AIDL Interface", "error: select profile failed");
			return 1;
		}
		
		// Connect takes no profile name, so it acts on the profile selected just above, which is
		// why the select must come first.
		if (!service.remoteService.monLib.Connect()) {
			Log.e("Ncp AIDL Interface", "error: connect failed");
			return -1;
		}
				
		return 0;
	}

	@Override
	public int removeConnection(String profileName) {
		
		Log.e("Ncp AIDL Interface", "----- removeConnection ("+profileName+")");
			
		if (service.serviceConnection == null || service.remoteService == null || !service.serviceBound) {
			Log.e("Ncp AIDL Interface", "Service connection failed");
			return -1;
		}
		
		if (service.remoteService.monLib == null) {
			Log.e("Ncp AIDL Interface", "monlib null");
			return -1;
		}

		// check if profile exists
		List profileList = service.remoteService.getProfileList();
		// A null list means the library cannot answer yet and gives -1; a name absent from the
		// list gives 1.
		if (profileList == null) {
			Log.e("Ncp AIDL Interface", "monlib not ready");
			return -1;
		}
		
		boolean bFound = false;
		// Names are compared case-sensitively with equals, and the scan goes on after a match.
		for (Iterator it = profileList.iterator(); it.hasNext();) {
			String currentPN = (String)it.next();
			if (currentPN.equals(profileName))
				bFound = true;
		}
		
		if (!bFound) {
			Log.e("Ncp AIDL Interface", "Profile does not exist");
			return 1;
		}
		
		// delete profile
		boolean bRet = service.remoteService.monLib.DeleteProfile(profileName);
		
		// The profile is already deleted here; a name that fails isPlainFileName skips the
		// certificate cleanup, so no path is built from it.
		if (!isPlainFileName(profileName)) {
			return bRet ? 0 : -1;
		}
		
		// Delete Certificates (if exists)
		String userCertPath = NcpUtils.certDir+"/"+profileName+".p12";
		if (NcpUtils.fileExists(userCertPath)) {
			Log.i("Ncp AIDL Interface", "Delete User Certificate: "+userCertPath);
			NcpUtils.deleteFile(userCertPath);
		}
		
		// setCACertificate stores the CA certificate either as .der or as .pem, so both names are
		// tried.
		String caCertPath = NcpUtils.cacertDir+"/"+profileName+".der";
		if (NcpUtils.fileExists(caCertPath)) {
			Log.i("Ncp AIDL Interface", "Delete CA Certificate: "+caCertPath);
			NcpUtils.deleteFile(caCertPath);
		}		
		
		caCertPath = NcpUtils.cacertDir+"/"+profileName+".pem";
		if (NcpUtils.fileExists(caCertPath)) {
			Log.i("Ncp AIDL Interface", "Delete CA Certificate: "+caCertPath);
			NcpUtils.deleteFile(caCertPath);
		}
		// The file cleanup does not affect the result; only DeleteProfile decides between 0 and
		// -1.
		return bRet ? 0 : -1;	
	}
	
	@Override
	public boolean setServerCertValidationUserAcceptanceCriteria(String profileName, boolean bForbid,
			List mdmIsBlComponentsList, int componentType) {
		Log.e("Ncp AIDL Interface", "----- setServerCertValidationUserAcceptanceCriteria");
		return false;
	}

	@Override
	public String getConnection(String profileName) {
		Log.e("Ncp AIDL Interface", "----- getConnection ("+profileName+")");
		
		// Same checks and profile scan as removeConnection, but every failure yields null.
		if (service.serviceConnection == null || service.remoteService == null || !service.serviceBound) {
			Log.e("Ncp AIDL Interface", "Service connection failed");			
			return null;
		}
		
		if (service.remoteService.monLib == null) {
			Log.e("Ncp AIDL Interface", "monlib null");
			return null;
		}

		// check if profile exists
		List profileList = service.remoteService.getProfileList();
		if (profileList == null) {
			Log.e("Ncp AIDL Interface", "monlib not ready");
			return null;
		}
		
		boolean bFound = false;
		for (Iterator it = profileList.iterator(); it.hasNext();) {
			String currentPN = (String)it.next();
			if (currentPN.equals(profileName))
					bFound = true;
		}
		
		if (!bFound) {
			Log.e("Ncp AIDL Interface", "Profile does not exist");
			return null;
		}
		
		// get profile settings
		ncpmonlibProfileSettings ncp_profile = service.remoteService.monLib.GetProfileSettings(profileName);				
		if (ncp_profile == null) {
			Log.e("Ncp AIDL Interface", "get profile settings failed");
			return null;
		}
		String jsonKnox = ncp_profile.getJsonKnoxString();
		Log.e("Ncp AIDL Interface", jsonKnox);
		
		return jsonKnox;		
	}

	@Override
	public int setVpnModeOfOperation(String profileName, int option) {
		Log.e("Ncp AIDL Interface", "----- setVpnModeOfOperation");
		// Only mode 1 is accepted and returns 0; mode 0 returns 1, any other value -1. profileName
		// is not used, matching getVpnModeOfOperation, which always reports 1.
		switch (option) {
			case 0:
				return 1;
				
			case 1:
				return 0;
					
			default:
				Log.e("Ncp AIDL Interface", "setVpnModeOfOperation unknown vpn mode: "+option);
				return -1;
		}
	}

	@Override
	public boolean setAutoRetryOnConnectionError(String profileName, boolean enable) {
		Log.e("Ncp AIDL Interface", "----- setAutoRetryOnConnectionError");
		return true;
	}

	@Override
	public int getState(String profileName) {
		Log.e("Ncp AIDL Interface", "----- getState");
		
		Log.e("Ncp AIDL Interface", "----- profile name: "+profileName);
		
		// A missing or not-ready library reports 5, the same code as an unknown connection state.
		if (service.remoteService == null || service.remoteService.monLib == null || !service.remoteService.isMonLibReady()) {
			Log.e("Ncp AIDL Interface", "error: no service connection");
			return 5;
		}
			
		if (!service.remoteService.hasProfile(profileName)) {
			Log.i("AIDL Test", "getState return 6 (deleted)");
			return 6;
		}
		
		// The state belongs to the service as a whole; the profile name only serves the existence
		// check above. Mapping: 0 to 1, 1 to 2, 2 to 4, anything else to 5, so e.g. getConnState 2
		// returns 4.
		int vpnState = service.remoteService.getConnState();
		switch (vpnState) {
			case 0:
				Log.i("Ncp AIDL Interface", "getState return 1 (disconnected)");					
				return 1;
			case 1:
				Log.i("Ncp AIDL Interface", "getState return 2 (pending)");					
				return 2;
			case 2:
				Log.i("Ncp AIDL Interface", "getState return 4 (connected)");					
				return 4;
			default:
				Log.i("Ncp AIDL Interface", "getState return 5 (other)");					
				return 5;
		}
	}

	@Override
	public String getErrorString(String profileName) {
		Log.e("Ncp AIDL Interface", "----- getErrorString");
		
		// Without a service an empty string is returned rather than null; otherwise the service's
		// current error text, whatever profileName is.
		if (service.remoteService == null || service.remoteService.monLib == null) {
			Log.e("Ncp AIDL Interface", "error: no service connection");
			return "";
		}
		
		return service.remoteService.getErrorCodeString();
	}
	
	@Override
	public int getVpnModeOfOperation(String profileName) {
		Log.e("Ncp AIDL Interface", "----- getVpnModeOfOperation");
		
		return 1;
	}

	@Override
	public int stopConnection(String profileName) {
		Log.e("Ncp AIDL Interface", "----- stopConnection");
		
		Log.e("Ncp AIDL Interface", "----- profile name: "+profileName);
		
		if (service.remoteService == null || service.remoteService.monLib == null) {
			Log.e("Ncp AIDL Interface", "error: no service connection");
			return -1;
		}
		
		// Disconnect takes no profile, so the active connection is stopped whichever name was
		// passed.
		if (!service.remoteService.monLib.Disconnect()) {
			Log.e("Ncp AIDL Interface", "error: disconnect profile failed");
			return -1;
		}
		
		return 0;
	}

	@Override
	public List getAllConnections() {
		Log.e("Ncp AIDL Interface", "----- getAllConnections");

		// check if connection available
		if (service.serviceConnection == null || service.remoteService == null || !service.serviceBound) {
			return null;
		}
		
		if (service.remoteService.monLib == null) {
			return null;
		}

		List monlibProfileList = service.remoteService.getProfileList();
		if (monlibProfileList == null) {
			return null;
		}
		
		// Profiles whose settings cannot be read are left out, so the result may be shorter than
		// the profile list; no profiles give an empty list.
		List result = new ArrayList();
		
		// get json string from all profiles
		for (Iterator it = monlibProfileList.iterator(); it.hasNext();) {
			String currentPN = (String)it.next();
			
			ncpmonlibProfileSettings ncp_profile = service.remoteService.monLib.GetProfileSettings(currentPN);
			if (ncp_profile != null) {
				String jsonKnoxString = ncp_profile.getJsonKnoxString();
				Log.e("Ncp AIDL Interface", jsonKnoxString);
				Log.e("Ncp AIDL Interface", "------------------------");
				
				result.add(jsonKnoxString);
			}						
		}
		
		return result;
	}

	@Override
	public vpn.aidl.data.ResponseData getCACertificate(String profileName) {
		Log.e("Ncp AIDL Interface", "----- getCACertificate");
		return null;
		
		// not implemented
	}

	@Override
	public boolean setCACertificate(String profileName, byte[] caCertData) {
		Log.e("Ncp AIDL Interface", "----- setCACertificate");
		
		if (!isPlainFileName(profileName)) {
			Log.e("Ncp AIDL Interface", "setCACertificate: invalid profile name");
			return false;
		}
		
		// The first byte is read before the try block, so caCertData must hold at least one byte.
		// Example: data starting with 0x30 for profile "work" goes to cacertDir/work.der, anything
		// else to cacertDir/work.pem.
		int formatValue = caCertData[0];
		String caCertPath = "";
		
		// DER data starts with an ASN.1 SEQUENCE tag (0x30), anything else is stored as PEM
		if (formatValue == 48)
			caCertPath = NcpUtils.cacertDir+"/"+profileName+".der";
		else
			caCertPath = NcpUtils.cacertDir+"/"+profileName+".pem";
		
		try {
			Log.i("Ncp AIDL Interface", "write cert to "+caCertPath);
			// An existing file of the same name is replaced; a write error returns false.
			FileOutputStream f_cert = new FileOutputStream(caCertPath);
			f_cert.write(caCertData);
			f_cert.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean setUserCertificate(String profileName,
			byte[] userCertData, String userCertPin) {
		Log.e("Ncp AIDL Interface", "----- setUserCertificate");
		
		if (!isPlainFileName(profileName)) {
			Log.e("Ncp AIDL Interface", "setUserCertificate: invalid profile name");
			return false;
		}
		
		// Same path removeConnection deletes.
		String userCertPath = NcpUtils.certDir+"/"+profileName+".p12";
		
		try {
			Log.i("Ncp AIDL Interface", "write cert to "+userCertPath);
			FileOutputStream f_cert = new FileOutputStream(userCertPath);
			f_cert.write(userCertData);
			f_cert.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
				
		// create cert config
		int hCerConf = service.remoteService.monLib.CreateNewCertConfig(profileName, userCertPath);
		if (hCerConf == 0) {
			Log.e("Ncp AIDL Interface", "setUserCertificate: create certificate config failed");
			return false;
		}
		
		// select certificate config
		if (!service.remoteService.monLib.SetCertConfigForProfile(profileName, profileName)) {
			Log.e("Ncp AIDL Interface", "setUserCertificate: select certificate config failed");
			return false;
		}
		
		if (!service.remoteService.monLib.SaveCertPinToProfile(profileName, userCertPin)) {
			Log.e("Ncp AIDL Interface", "setUserCertificate: set profile pin failed");
			return false;
		}

		return true;
	}

	@Override
	public vpn.aidl.data.ResponseData getUserCertificate(String profileName) {
		Log.e("Ncp AIDL Interface", "----- getUserCertificate");
		return null;
		
		// not implemented
	}
	
	/**
	 * True only for a non-empty name without '/', the platform separator or a NUL character, so it
	 * forms a single file name inside a directory. Example: "office" passes, "a/b" and "" fail.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0
				&& name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
				&& name.indexOf('\0') < 0;
	}

}

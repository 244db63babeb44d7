package de.eldavik.vpn.ncpmon;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {

	final ConfigImportThread importThread;
	
	TrustAllHostnameVerifier(ConfigImportThread importThread) {
		super();
		
		this.importThread = importThread;
	}
	
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}

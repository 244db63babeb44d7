/*
 * A hostname verifier that leaves every check to the platform default, so a host is accepted
 * exactly when the default verifier accepts its session.
 */
package de.eldavik.vpn.ncpmon;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {

	final ConfigImportThread importThread;
	
	TrustAllHostnameVerifier(ConfigImportThread importThread) {
		super();
		
		this.importThread = importThread;
	}
	
	// the platform's check that the server's certificate names the host
	private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return PLATFORM.verify(hostname, session);
	}
}

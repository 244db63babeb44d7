/*
 * An X509 trust manager that delegates every check to the platform's default trust manager. A
 * chain is therefore accepted only when the system CA store accepts it.
 */
package de.eldavik.vpn.ncpmon;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

//Class to check certificates against the platform's trusted CAs
class TrustAllCertsManager implements X509TrustManager {
		
		final ConfigImportThread importThread;
		
		TrustAllCertsManager(ConfigImportThread importThread) {
			super();
			
			this.importThread = importThread;
		}

		// the platform's default trust manager (system CA store)
		private static X509TrustManager platform() throws CertificateException {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers())
					if (tm instanceof X509TrustManager)
						return (X509TrustManager) tm;
			} catch (Exception e) {
				throw new CertificateException(e);
			}
			throw new CertificateException("no X509 trust manager");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			platform().checkClientTrusted(chain, authType);
		}
		
		
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			platform().checkServerTrusted(chain, authType);
		}
		
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			try {
				return platform().getAcceptedIssuers();
			} catch (CertificateException e) {
				// When no platform trust manager can be obtained, no issuers are reported instead
				// of an exception being thrown.
				return new X509Certificate[0];
			}
		}


	}

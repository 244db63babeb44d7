package de.eldavik.vpn.ncpmon;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

//Class to TrustAll certificates
class TrustAllCertsManager implements X509TrustManager {
		
		final ConfigImportThread importThread;
		
		TrustAllCertsManager(ConfigImportThread importThread) {
			super();
			
			this.importThread = importThread;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}
		
		
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}
		
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}


	}

/*
 * Takes a zipped configuration from an https download or a local file and unpacks it into
 * NcpUtils.tmpDir. Certificate files found there are copied into NcpUtils.cacertDir, then
 * CONFIG_CHANGED is broadcast so ConfigCheckReceiver installs the configuration and clears the
 * temporary directory. One constructor keeps the host, path and "c" query parameter of a URI, the
 * other a file path, and run() picks the branch by scheme. The work runs on its own thread so
 * network and file access stay off the UI thread. A failure in any step is logged and ends run()
 * before the broadcast.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import de.eldavik.vpn.CertFileFilter;
import de.eldavik.vpn.NcpUtils;

class ConfigImportThread extends Thread {
	final MainScreenActivity mainScreen; 

    private String scheme = "";
    private String host = "";
    private String path = "";
    private String query = "";
    
    private String configPath = "";
    
	public ConfigImportThread(MainScreenActivity mainScreen, Uri importUri) {
		super();
		
		this.mainScreen = mainScreen;

		scheme = importUri.getScheme();
		host = importUri.getHost();
		path = importUri.getPath();
		// The value of the c parameter is later sent as the NCPSSLVPNSESS session cookie;
		// getQueryParameter gives null when the URI has no c parameter.
		query = importUri.getQueryParameter("c");
	}
	
	public ConfigImportThread(MainScreenActivity mainScreen, String filePath) {
		super();
		
		this.mainScreen = mainScreen;
	
		scheme = "file";
		path = filePath;
	}

	@Override
	public void run() {

    	if(scheme.equals("https")) {
    	
    		// Build download URI
    		String uri = "https://" + host + path + "?os=android"+
                                                    "&type=config"+
                                                    "&host=" + host;
        	
    		String cookie = query;
    		String filePath = NcpUtils.tmpDir + "/config.v2pn";
    		
    		try {
    			URL url = new URL(uri);
    			HttpsURLConnection cn = (HttpsURLConnection) url.openConnection();
    			cn.setRequestMethod("GET");
    			cn.setDoInput(true);
    			cn.setConnectTimeout(10000);
    			cn.setReadTimeout(10000);
    			cn.setRequestProperty("Cookie", "NCPSSLVPNSESS=" + cookie);
    			
    			cn.connect();
    			
    			File file = new File(filePath);
    			
    			(new File(NcpUtils.tmpDir)).mkdirs();
    			file.createNewFile();
    			
    			FileOutputStream fos = new FileOutputStream(file);
    			byte[] buffer = new byte[16384];
    			InputStream is = cn.getInputStream();
    			int count;
    			while((count = is.read(buffer)) > 0) {
    				fos.write(buffer, 0, count);
    			}
    			fos.flush();
    			fos.close();
    		}
    		catch (Exception ex) {
    			Log.e("NcpMon MainScreen", "Download File exception");
    			ex.printStackTrace();
    			return;
    		}

    		// Use the downloaded config
    		configPath = NcpUtils.tmpDir + "/config.v2pn";
    	} else if(scheme.equals("file")) {
    		// A local file is unpacked where it lies, without first being copied into the
    		// temporary directory.
    		configPath = path;
    	} else {
    		Log.e("NcpMon MainScreen", "Import Config - not supported scheme \""+scheme+"\"");
    		return;
    	}
    	
		// Extract import zip
		try {
			NcpUtils.unzip(configPath, NcpUtils.tmpDir);
		}
		catch (Exception ex) {
			Log.e("NcpMon MainScreen", "Extract File exception");
			ex.printStackTrace();
			return;
		}

		// Import CA certificates
		File tmpDir = new File(NcpUtils.tmpDir);
		File[] files = tmpDir.listFiles(new CertFileFilter());
		if(files != null) {
			for(File f: files) {
				if(NcpUtils.copyFile(f.getAbsolutePath(), NcpUtils.cacertDir+"/"+f.getName(), false)) {
					Log.i("NcpMon MainScreen", "Importet CA Certificate \""+f.getName()+"\"");
				} else {
					Log.e("NcpMon MainScreen", "Import CA Certificate \""+f.getName()+"\" failed");
				}
			}
		}
		
		
		// Send broadcast to reload configs
        Intent broadcast = new Intent();
        broadcast.setAction(ConfigCheckReceiver.CONFIG_CHANGED);
        broadcast.setPackage(mainScreen.getPackageName());
        mainScreen.sendBroadcast(broadcast);
        
		Log.i("NcpMon MainScreen", "Configuration succesfully imported");
	}
}

/*
 * Runs the VPN monitor for an Android app. initService prepares data directories, copies bundled
 * assets, imports a first configuration, loads native libraries and creates the vpnCore engine and
 * the monLib object that drive connections. Other threads post Message codes 0 to 5 to a Handler
 * built on this object, and handleMessage runs disconnects, log writes, cert checks and engine
 * buffer updates on that handler's looper. startVirtualAdapter builds the tunnel through
 * VpnControl and hands its descriptor to vpnCore's read thread, and stopVirtualAdapter undoes
 * this. The UI is reached by package-scoped broadcasts while mainActivityActive is set, and
 * otherwise by status notifications or by launching the main screen.
 */
package de.eldavik.vpn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valtavo.tunnel.sync.TunnelLock;
import com.valtavo.tunnel.sync.TunnelWaiter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class VpnMonService implements SharedPreferences.OnSharedPreferenceChangeListener, Handler.Callback, MonLibApi {
	
	/**
	 * Supplied by the constructor and used for every system service, resource string, broadcast
	 * and activity start in this class.
	 */
	Context context;
	private NotificationManager notificationManager;
	/**
	 * Returned from onBind; the ServiceBinder is created with this object.
	 */
	private final IBinder binder = new ServiceBinder(this);
	private ConnectivityReceiver stateMonitor;
	/**
	 * Set only by initMonLib, and true only after monLib.createObject succeeded. Most monLib calls
	 * here check it, so a failed init turns them into no-ops that return false or null.
	 */
	boolean monLibReady;
	public ncpmonlib monLib = null;
	public rwsga vpnCore = null;
	/**
	 * Holds the last state passed to setConnState and is read back by getConnState; the starting
	 * value stays until the first update.
	 */
	int connState = 42;
	/**
	 * Set to 1 by connect() and to 0 by disconnect(). connectInternal and disconnectInternal leave
	 * it alone, so it records the last explicit request, which getConnectRequested exposes.
	 */
	private int connectRequested = 0;
	/**
	 * When false, showStatusNotification posts nothing. The hide-icon preference and
	 * hideNotification clear it; the show preference and setMainActivityActive set it again.
	 */
	private boolean notificationsShown = true; 
	/**
	 * Created in initService before the init thread starts, because that thread's answer arrives
	 * as a message. It stays null when skipInit is set, and every message sender below checks for
	 * that.
	 */
	Handler handler = null;
	/**
	 * A MonitorTimer posted 200 ms after bind, rebind or a widget start. Each post is preceded by
	 * removeCallbacks, so at most one post is pending at a time.
	 */
	private Runnable startRunnable = null;
	int pendingCount = 0;
	private ConnectIntentReceiver commandReceiver = null;
	/**
	 * Set by handler message 5 and never cleared in this class; while set, connectInternal refuses
	 * to connect.
	 */
	boolean licenseBlocked = false;
	public Class mainScreenClass = null;
	/**
	 * Chooses between broadcasting to the UI and falling back to notifications; the dialog methods
	 * below relaunch the main screen until it is set.
	 */
	boolean mainActivityActive;
    /**
     * Written from the PROFILE_NAME extra in onStartCommand and from the active user name in
     * queryPin and queryXAuth, before their worker threads start.
     */
    String activeProfile = "";
	long lastWakeTime = 0;
    /**
     * The tunnel descriptor obtained in startVirtualAdapter; stopVirtualAdapter closes it and sets
     * it back to null.
     */
    private ParcelFileDescriptor vpnInterface;
    private VpnControl vpnBuilder = null;
	/**
	 * Set by initService for a legacy license when the user number is below 100, in which case the
	 * rest of initService is skipped and handler, monLib, vpnCore and notificationManager stay
	 * null.
	 */
	public boolean skipInit = false;

	static final byte keyBytes[] = { (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00,(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 };

    /**
     * waitForTunnel blocks on tunnelWaiter using tunnelLock; onDestroy releases the waiter.
     * Neither is assigned in this class.
     */
    TunnelLock tunnelLock;
    TunnelWaiter tunnelWaiter;

    /**
     * Stamps lastWakeTime, then blocks the calling thread until the waiter returns. An interrupt
     * also ends the wait and is only printed, so the caller cannot tell the two outcomes apart.
     */
    final void waitForTunnel() {
        lastWakeTime = System.currentTimeMillis();
        try {
            this.tunnelWaiter.waitFor(this.tunnelLock);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }

    // Android user id is the uid divided by 100000
    public int getUserNumber() {
        int i = android.os.Process.myUid();
        int j = Integer.valueOf(i % 100000);
        // For example uid 1010123 gives 1010123 / 100000 = 10, while an app uid of the primary
        // user such as 10123 gives 0.
        int k = i / 100000;
        return k;
    }
	
	/**
	 * Only stores its arguments; nothing else here works until initService has run.
	 */
	VpnMonService(Context context, VpnControl vpnControl) {	
		this.context = context;
        this.vpnBuilder = vpnControl;
	} 
	
	public Context getContext() {
		return context;
	}
	
	public void initService() {
		
		try {
			// When the main screen class cannot be loaded, mainScreenClass stays null and
			// notifications and launches fall back to intents without a target component.
			mainScreenClass = Class.forName("de.eldavik.vpn.ncpmon.MainScreen");
		} catch (ClassNotFoundException e) {
			Log.i("NcpMonService", "Can't get main screen class");
		}
		
		// The license is checked first because every later branch of this method reads
		// LicenseCheck.
		LicenseCheck.getInstance().checkLicense(context.getApplicationContext());
        if((LicenseCheck.getInstance().isLegacy()) && (getUserNumber() < 100)) {
            skipInit = true;
        }
		if(!skipInit) {
            // The base directory is set before the directory, asset and import steps, which all
            // use NcpUtils paths such as dataDir, certDir and cfgPath.
            NcpUtils.setBaseDir(context.getFilesDir().getAbsolutePath());

            if(LicenseCheck.getInstance().isMonlibActive()) {
                Log.i("NcpMonService", "-------- ncp debug log enabled --------");
            }

            // before the licence check starts: its answer comes as a message to this handler
            handler = new Handler(this);
            // The initializer thread is started only for licenses that are neither extended nor
            // restricted, and it runs alongside the remaining init steps.
            if(!LicenseCheck.getInstance().isExtendedLicense() && !LicenseCheck.getInstance().isRestricted()){
                Thread serviceInitThread = new Thread(new ServiceInitializer(this));
                serviceInitThread.start();
            }
            // The shared C++ runtime is always loaded, ahead of the crypto libraries and the
            // engine that need native code.
            loadGnuStl();
            // Crypto libraries are loaded only for extended, standard or restricted licenses, and
            // loadCryptoLibs further requires both files to exist.
            if(LicenseCheck.getInstance().isExtendedLicense() || LicenseCheck.getInstance().isStandardLicense() || LicenseCheck.getInstance().isRestricted()) {
                loadCryptoLibs();
            }

            ensureDirs();
            copyAssets();

            // The import result is kept because a freshly imported configuration leads to the
            // phonebook cleanup after monLib is created.
            boolean bImportedConfig=importInitialConfig();
            vpnCore = new rwsga(this);
            vpnCore.setWorkingDir(NcpUtils.dataDir);
            LicenseCheck lc = LicenseCheck.getInstance();
            // The engine database is created from the license flags and version code before init
            // is called on the engine.
            vpnCore.createNcpDb(lc.isValid(), lc.isStandardLicense(), lc.isRestricted(),
                    lc.getVersionCode());

            // A nonzero engine init result is only logged; initialization goes on and vpnCore
            // stays assigned.
            int initResult = vpnCore.init();
            if (initResult != 0) {
                Log.v("NcpMonService", "rwsga init failed (ret " + initResult + ")");
            }

            monLib = new ncpmonlib(this, vpnCore);
            if (monLib.initJni() == false) {
                Log.v("NcpMonService", "init jni functions failed");
            }

            // Only after a new configuration was put in place is the named default profile entry
            // removed from the phonebook at cfgPath.
            if (bImportedConfig) {
                monLib.deleteEntryFromPhonebook(NcpUtils.cfgPath, "NCP Default Profile");
            }

            // Fetched before initMonLib below, whose failure path posts a status notification
            // through this manager.
            notificationManager =
                    (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);

            Log.v("NcpMonService", "NCP mon service create.");

            startRunnable = new MonitorTimer(this);

            // Connectivity changes are watched from here on; onDestroy unregisters this receiver.
            stateMonitor = new ConnectivityReceiver(this);
            stateMonitor.registerReceiver2();

            // The listener only sees later changes, so the current hide-icon setting is applied
            // once here by hand.
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(StringIds.generalSettingsHideNotificationIcon), false)) {
                if(notificationManager !=null) {
                    notificationManager.cancelAll();
                }
                notificationsShown = false;
            }

            commandReceiver = new ConnectIntentReceiver(this);
            // One receiver handles both the profile connect action and the widget connect action.
            IntentFilter connectFilter = new IntentFilter("de.eldavik.vpn.monservice.intent.action.CONNECTPROFILE");
            connectFilter.addAction("de.eldavik.vpn.monservice.custom.intent.action.USERCONNECT_WIDGET");
            // only senders holding this app's signature permission may drive a connect
            context.registerReceiver(commandReceiver, connectFilter, "de.eldavik.vpn.monservice.permission.CONNECT", null);



            // monLib is set up last; on failure monLibReady stays false and the gated methods
            // below return false or null.
            if (!initMonLib()) {
                Log.e("NcpMonService", "Init monlib object failed");
            }

            Log.v("NcpMonService", "NCP mon service create.");
        }

	}

	/**
	 * Because of START_STICKY the system may restart the service with a null intent, which is why
	 * the intent is checked first.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("NcpMonService", "NCP mon service onStart.");
		if(intent != null) {
			// A widget start reposts the monitor timer 200 ms later, replacing any pending post.
			if(handler != null && intent.getBooleanExtra("de.eldavik.vpn.monservice.custom.intent.extra.STARTFROMWIDGET", false)) {
				handler.removeCallbacks(startRunnable);
				handler.postDelayed(startRunnable, 200L);
			}

            // A profile name in the intent becomes activeProfile and starts ConnectProfileTask on
            // its own thread, so this method returns at once.
            String sProfileName = intent.getStringExtra("PROFILE_NAME");
            if (null != sProfileName) {
                activeProfile = sProfileName;
                new Thread(new ConnectProfileTask(this)).start();
            }
		}

		return Service.START_STICKY;
	}
	
	
	/**
	 * Teardown order: listeners and receivers go first, monLib disconnects, the adapter's read
	 * thread and descriptor close, vpnCore closes, and only then is the monLib object deleted.
	 */
	public void onDestroy() {
		Log.v("NcpMonService", "NCP mon service onDestroy.");

		PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
		if(stateMonitor != null) {
			stateMonitor.unregisterReceiver2();
		}

		// With skipInit the receiver was never registered and unregisterReceiver throws
		// IllegalArgumentException, which is ignored here.
		try {
			context.unregisterReceiver(commandReceiver);
		}
		catch (IllegalArgumentException ie) {
			// command receiver was not registered
		}

		if(monLib !=null) {
			monLib.Disconnect();
		}
		stopVirtualAdapter();
		if (vpnCore != null) {
			vpnCore.close();
		}
		if(monLib !=null) {
			monLib.deleteObject();
		}

        // Releasing the waiter lets a thread blocked in waitForTunnel return.
        if(tunnelWaiter != null) {
            tunnelWaiter.release();
        }

		if(notificationManager !=null) {
			notificationManager.cancelAll();
		}
	}


	/**
	 * Every bind reposts the monitor timer 200 ms later and hands out the single binder.
	 */
	public IBinder onBind(Intent intent) {
		Log.v("NcpMonService", "NCP mon service onBind.");

		if(handler != null) {
			handler.removeCallbacks(startRunnable);
			handler.postDelayed(startRunnable, 200L);
		}
		return binder;
	}


	/**
	 * Returning true makes Android call onRebind, rather than onBind, when clients bind again.
	 */
	public boolean onUnbind(Intent intent) {
		Log.v("NcpMonService", "NCP mon service onUnbind.");
		return true;
	}


	public void onRebind(Intent intent) {
		Log.v("NcpMonService", "NCP mon service onRebind.");

		if(handler != null) {
			handler.removeCallbacks(startRunnable);
			handler.postDelayed(startRunnable, 200L);
		}

	}
	
    
	/**
	 * The revoke is turned into handler message 0, so the disconnect runs on the handler's thread
	 * and also clears connectRequested.
	 */
	public void onRevoke() {
		Log.v("NcpMonService", "onRevoke called --> disconnecting");

		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key){
		if (key.equals(context.getString(StringIds.generalSettingsHideNotificationIcon))) {
			if (prefs.getBoolean(key, false)) {
				monLib.Log(2,"preference change: hide service notifications");
				if(notificationManager !=null) {
					notificationManager.cancelAll();
				}
				notificationsShown = false;
			}
			else {
				monLib.Log(2,"preference change: show service notifications");
				notificationsShown = true;
				monLib.forceStateUpdate = true;
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		boolean done = false;

		switch (message.what) {
			case 0:
				disconnect();
				done = true;
				break;
			// Sent by logMessage with the level in arg1 and the text in obj; the message is
			// dropped unless monLib is ready.
			case 1:
				if (monLib != null && monLibReady == true) {
					monLib.Log(message.arg1, (String)message.obj);
				}
				done = true;
				break;

			case 2:
				if (monLib != null && monLibReady == true) {
					monLib.CheckRenewCert();
				}
				done = true;
				break;

			// Sent by sendRsuError with the mode in arg1; the buffer monLib returns for that mode
			// is handed to the engine through updMib.
			case 3:
				if (vpnCore != null && monLib != null) {
					byte[] buf = monLib.GetSendErrBuf(message.arg1);
					vpnCore.updMib(13, 0, buf, buf.length);
				}

				done = true;
				break;

			// Sent by sendReadDbMessage; same engine update as code 3, with the database buffer
			// from monLib.
			case 4:
				if (vpnCore != null && monLib != null) {
					byte[] buf = monLib.GetReadNcpDbBuf();
					vpnCore.updMib(13, 0, buf, buf.length);
				}
				done = true;
				break;

			// The license failure disconnects, logs to both monLib and logcat, and sets
			// licenseBlocked even when monLib is null.
			case 5:
				if (monLib != null) {
					monLib.Disconnect();
					monLib.Log(1,"Liccheck failed -> service");
					monLib.Log(1,"   disable connect command");
					Log.e("NcpMonService", "Lic check failed - disable connect command");
				}
				licenseBlocked = true;
				done = true;
				break;
		}

		return done;
	}

	public void onTaskRemoved (Intent rootIntent) {
		Log.v("NcpMonService", "MonService - Task removed");
	}

	public void setMainScreenClass(Class<?> mainScreenClass) {
		this.mainScreenClass = mainScreenClass;
	}


	private void loadGnuStl() {
		System.loadLibrary("gnustl_shared");
	}
	
	/**
	 * The libraries are looked for in the lib directory beside the files directory. If either file
	 * is missing, neither is loaded and no error is raised.
	 */
	private void loadCryptoLibs() {

		String libDir = context.getFilesDir().getAbsolutePath() + "/../lib";

		File cryptoLib = new File(libDir+"/libncpcrypto.so");
		File sslLib = new File(libDir+"/libncpssl.so");

		if(cryptoLib.exists() && sslLib.exists()) {
			System.loadLibrary("ncpcrypto");
			System.loadLibrary("ncpssl");
		}
	}
	
	/**
	 * Creates the data, log, cert and CA cert directories in this order with mkdir, so each parent
	 * must already exist. Directories that exist are accepted, and the first failed mkdir ends the
	 * method with false.
	 */
	private boolean ensureDirs() {
        
        boolean success = false;
        
        File filesDir = new File(NcpUtils.dataDir);
        if (!filesDir.exists()) {
            if (!filesDir.mkdir()) {
                Log.e("NcpMonService", "Create files dir failed");
                return success;
            }
        }
         
        File logDir = new File(NcpUtils.logDir);
        if (!logDir.exists()) {
            if (!logDir.mkdir()) {
                Log.e("NcpMonService", "Create logs dir failed");
                return success;
            }
        }  
         
        File certDir = new File(NcpUtils.certDir);
        if (!certDir.exists()) {
            if (!certDir.mkdir()) {
                Log.e("NcpMonService", "Create certs dir failed");
                return success;
            }
        }       
        
        File cacertDir = new File(NcpUtils.cacertDir);
        if (!cacertDir.exists()) {
            if (!cacertDir.mkdir()) {
                Log.e("NcpMonService", "Create cacerts dir failed");
                return success;
            }
        }
         
        return true;
    }

    /**
     * Only the primary ABI is checked: "x86" yields "x86/", and any other value, such as
     * "arm64-v8a", yields "armeabi/".
     */
    private String getAbiDir() {
        String abi_list[] = {Build.CPU_ABI, Build.CPU_ABI2};
        if(abi_list[0].equals("x86")) {
            return "x86"+File.separator;
        }
        else {
            return "armeabi"+File.separator;
        }
    }
	
	/**
	 * Assets are copied again on every init, overwriting earlier copies. The first IOException
	 * stops the remaining copies and the chmod and returns false.
	 */
	private boolean copyAssets() {
		
		boolean success = false;
		
		 try {  
			 
	         copyAsset("prod.si");
	         copyAsset("ncpphone.cfg.template");
             // The helper binary comes from the ABI subfolder of the assets but always lands as
             // dataDir/ext2ini, the path makeExecutable expects.
             copyAssetTo(getAbiDir()+"ext2ini", NcpUtils.dataDir, "ext2ini");
	         copyAsset("license.html");
	         makeExecutable();
	         
	     } catch (IOException e) {

	         System.err.print(e.toString());
	         return success;
	     }
	     return true;
	}
	
	private void copyAsset(String assetname) throws IOException {
	    copyAssetTo(assetname, NcpUtils.dataDir, assetname);
   	}

    /**
     * Copies through a 1 KB buffer until read returns 0 or -1. FileOutputStream truncates an
     * existing target, so the result is always a full copy of the asset.
     */
    private void copyAssetTo(String assetname, String dirname, String targetname) throws IOException {
        byte[] buf = new byte[1024];
        OutputStream out=null;
        String fileName = dirname + File.separator + targetname;

        InputStream in = context.getAssets().open(assetname);
        File f = new File(fileName);
        out = new FileOutputStream(f);

        int len;
        while ((len = in.read(buf)) > 0){
            out.write(buf, 0, len);
        }

        out.close();
        in.close();
    }

	/**
	 * Runs only when the helper exists. Success means chmod was launched; exec does not wait for
	 * it to finish.
	 */
	private boolean makeExecutable() {
		
		boolean success = false;
		String cmnd = NcpUtils.dataDir+"/ext2ini";
		
		if(NcpUtils.fileExists(cmnd)) {
			
			// owner only: nothing but this app runs or replaces the helper
			String[] cmd = { "chmod", "700", cmnd };
			
			try {
				
				Runtime.getRuntime().exec(cmd);
				success = true;
			          
			} catch (IOException e) {
				System.err.print(e.toString());
				return success;
			}

		}
		return success;
	}
	
	/**
	 * An existing cfgPath is never replaced and yields false. Otherwise an extended license tries
	 * assets, then the external import folder, then Downloads, then the template, and the first
	 * source that succeeds wins. Other licenses use the template only. True means a new
	 * configuration was placed.
	 */
	private boolean importInitialConfig() {
		
		String importDir = Environment.getExternalStorageDirectory().getPath()+"/NCP/Import";
		
		
		if(new File(NcpUtils.cfgPath).exists()) {
			return false;
		}
		else {
            if (LicenseCheck.getInstance().isExtendedLicense()) {
				if(importFromAssets()) {
					Log.i("NcpMonService", "Imported configuration files from assets");
				}
				else if (importFromDir(importDir)) {
					Log.i("NcpMonService", "Imported configuration files from import directory");
				}
				else if(importFromDownloads()) {
					Log.i("NcpMonService", "Imported configuration files from download directory");				
				}
				else if(new File(NcpUtils.cfgTemplatePath).exists()) {
					NcpUtils.copyFile(NcpUtils.cfgTemplatePath, NcpUtils.cfgPath, true);									
				}
				else {
					return false;
				}
			}
			else {
				if(new File(NcpUtils.cfgTemplatePath).exists()) {
					NcpUtils.copyFile(NcpUtils.cfgTemplatePath, NcpUtils.cfgPath, true);
				}
				else {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Files in the "import" asset folder are routed by suffix: cfg and cnf to dataDir, p12 to
	 * certDir, crt, cer and der to cacertDir, conf to dataDir.
	 */
	private boolean importFromAssets() {
		
		boolean success = false;
		 try {
			 String[] assets = context.getAssets().list("import");
			 for(String assetName:assets) {
				 if(assetName.endsWith("cfg") || assetName.endsWith("cnf")) {
                     copyAssetTo("import/"+assetName, NcpUtils.dataDir, assetName);
					 // Only cfg or cnf files count as success; a folder holding only certificates
					 // returns false, leaving those copies in place while the next source is
					 // tried.
					 success = true;
				 }
				 if(assetName.endsWith("p12")) {
					 copyAssetTo("import/"+assetName, NcpUtils.certDir, assetName);
				 }
				 if(assetName.endsWith("crt") || assetName.endsWith("cer") || assetName.endsWith("der")) {
					 copyAssetTo("import/"+assetName, NcpUtils.cacertDir, assetName);
				 }
                 if(assetName.endsWith("conf")) {
                     copyAssetTo("import/"+assetName, NcpUtils.dataDir, assetName);
                 }
			 }
			 
		  } catch (IOException e) {

	         System.err.print(e.toString());
	         return false;
	     }

	     return success;			
		
	}
	
	/**
	 * Certificates and the PKI config are copied only when ncpphone.cfg or ncpphone.cnf was found
	 * in the folder.
	 */
	private boolean importFromDir(String importDir) {
		
		boolean success = false;

		File cfg = new File(importDir+"/ncpphone.cfg");
		if(cfg.exists()) {
			NcpUtils.copyFile(cfg.getAbsolutePath(), NcpUtils.cfgPath, true);
			success = true;
		}
		
		File cnf = new File(importDir+"/ncpphone.cnf");
		if(cnf.exists()) {
			NcpUtils.copyFile(cnf.getAbsolutePath(), NcpUtils.cnfPath, true);
			success = true;
		}
		
		if(success) {
			
			File ncppki = new File(importDir+"/ncppki.conf");
			if(ncppki.exists()) {
				NcpUtils.copyFile(ncppki.getAbsolutePath(), NcpUtils.pkiConfPath, true);
			}
			
			// listFiles returns null when the folder cannot be listed, which is why both lists are
			// checked before use.
			File[] p12List = new File(importDir).listFiles(new P12FileFilter());
			if(p12List != null) {
				 for(File p12 : p12List) {
					 NcpUtils.copyFile(p12.getAbsolutePath(), NcpUtils.certDir+"/"+p12.getName(), true);				 
				 } 
			}
			
			
			File[] crtList = new File(importDir).listFiles(new CertFileFilter());
			if(crtList != null) {
				
				 for(File crt : crtList) {
					 NcpUtils.copyFile(crt.getAbsolutePath(), NcpUtils.cacertDir+"/"+crt.getName(), true);				 
				 }
				 
			}


			 
		}
		
		return success;
	}

	/**
	 * Only ncpphone.cfg is taken from the public Downloads folder; certificates are not looked for
	 * there.
	 */
	private boolean importFromDownloads() {
		
		boolean success = false;

		
		File cfg = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/ncpphone.cfg");
		if(cfg.exists()) {
			NcpUtils.copyFile(cfg.getAbsolutePath(), NcpUtils.cfgPath, true);
			success = true;
		}

		
		return success;
	}

	/**
	 * Sets monLibReady from the createObject result. INIT_OK makes showStatusNotification return
	 * at once, so only a failure produces a notification.
	 */
	public boolean initMonLib() {
		boolean success = false;
		if (!monLib.createObject(1, 10, true)) {
			monLibReady = false;
	        Log.e("NcpMonService", "monlib Init failed");
	        showStatusNotification(MonLibState.MONLIB_INIT_FAILED, "");
	        return success;
	    }
		monLibReady = true;
        Log.d("NcpMonService", "monlib Init ok.");
        showStatusNotification(MonLibState.MONLIB_INIT_OK, "");
        success = true;
		return success;
	}


    /**
     * Any previous tunnel is stopped first, then a fresh builder gets the session name, the
     * address and DNS, search domain and routes before the descriptor is requested. Returns true
     * only when the descriptor exists and vpnCore's read thread was started on it.
     */
    public boolean startVirtualAdapter(String serverName, int virtualIp, int[] dnsServer,
            String dnsSuffix, int[] subnets, int[] prefixes, boolean bVrrp)
    {
        boolean success = false;

        stopVirtualAdapter();

    	vpnBuilder.newBuilder();
    	
		Log.v("NcpMonService", "StartVirtualAdapter profile="+serverName);
		vpnBuilder.setSession(serverName);
		Log.v("NcpMonService", "StartVirtualAdapter ip="+intToIp(virtualIp));
		// The virtual IP int holds the first octet in its top byte; see intToIp.
		vpnBuilder.addAddress(intToIp(virtualIp), addressPrefix());

		for(int dns:dnsServer) {
			if(dns == 0 || (dns >> 24 & 0xFF) == 127) {
				continue;
			}
			Log.v("NcpMonService", "StartVirtualAdapter dns="+intToIp(dns));
			vpnBuilder.addDnsServer(intToIp(dns));
		}

		Log.v("NcpMonService", "StartVirtualAdapter dnsSuffix="+dnsSuffix);
		vpnBuilder.addSearchDomain(dnsSuffix);

		if (subnets.length <= 0 
				|| subnets.length != prefixes.length ) {
			Log.v("NcpMonService", "StartVirtualAdapter route=default");
			vpnBuilder.addRoute("0.0.0.0", 1);
			vpnBuilder.addRoute("128.0.0.0", 1);
		}
		else {
	
			for(int i=0; i<subnets.length; i++){
				if (subnets[i] != 0 && prefixes[i] != 0) {
					subnets[i] = prefixToMask(prefixes[i]) & subnets[i];
					Log.v("NcpMonService", "StartVirtualAdapter route="+intToIp(subnets[i])+"/"+prefixes[i]);
					vpnBuilder.addRoute(intToIp(subnets[i]), prefixes[i]);		    		
				}
			}
			
		}
		

    	if(bVrrp) {
    		rerouteLocalNetworks(vpnBuilder);
    	}

        try {
        	// A builder exception is reported to the user through showMsgBox with its message, and
        	// the method returns false.
        	vpnInterface = vpnBuilder.getTunDescriptor();
        } catch (Exception e) {
            Log.v("NcpMonService", "StartVirtualAdapter establish exception.");
            showMsgBox(context.getString(StringIds.MsgBoxVpnApiErrorText) + "\n(" + e.getMessage()
                    + ")", context.getString(StringIds.MsgBoxVpnApiErrorTitle), 0);
            e.printStackTrace();
            return success;
        }

        if (vpnCore == null) {
            Log.e("NcpMonService",
                    "StartVirtualAdapter: VPN object not initialized!");
            logMessage("StartVirtualAdapter: VPN object not initialized, VPN connection will not work!");
        } else if (vpnInterface == null) {
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }
            disconnect();

            Log.e("NcpMonService",
                    "StartVirtualAdapter: fd was not established!");
            logMessage("StartVirtualAdapter: fd could not be established, VPN connection closed!");
        } else {
            vpnCore.createReadThread(vpnInterface.getFd());
            success = true;
        }

		return success;
	}
	
	// The tunnel address's prefix: the manual mask of the profile that connects, else 24.
	private int addressPrefix() {
		ncpmonlibProfileSettings p = monLib.GetProfileSettings(monLib.GetActiveUserName());
		return (p != null && p.addrAssignmentManualSelected && p.addrAssignmentMask != 0)
				? NcpUtils.bitCount(p.addrAssignmentMask) : 24;
	}

	// Routes every local IPv4 network through the tunnel by adding both of its halves
	// with a one bit longer prefix, so they win over the interface route.
	private static void rerouteLocalNetworks(VpnControl vpnBuilder)  {
		
		try {

			Enumeration<NetworkInterface> interfaces =  NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface unboundInterface = interfaces.nextElement();

				if(unboundInterface.isLoopback() || unboundInterface.getName().startsWith("tun"))
					continue;

				for(InterfaceAddress ia : unboundInterface.getInterfaceAddresses()) {					
					
					if(ia.getNetworkPrefixLength() < 32) {
						InetAddress address = ia.getAddress();
						if(!address.isLoopbackAddress() && address instanceof Inet4Address) {
							
							byte[] net = address.getAddress();
							int mask = prefixToMask(ia.getNetworkPrefixLength());
							Log.v("NcpMonService", "ReRouteLocalNetworks if="+unboundInterface.getName()+" addr="+bytesToIp(net)+" mask="+intToIp(mask));
							net[0] = (byte) ((mask>>24 & 0xff) & net[0]);
							net[1] = (byte) ((mask>>16 & 0xff) & net[1]);
							net[2] = (byte) ((mask>>8  & 0xff) & net[2]);
							net[3] = (byte) ((mask     & 0xff) & net[3]);
							
							Log.v("NcpMonService", "ReRouteLocalNetworks route="+bytesToIp(net)+"/"+(ia.getNetworkPrefixLength()+1));
							vpnBuilder.addRoute(bytesToIp(net), (ia.getNetworkPrefixLength()+1));
                                
				            int b =  (1<<(31-ia.getNetworkPrefixLength()));
				            net[0] = (byte) ((b>>24 & 0xff) | net[0]);
				            net[1] = (byte) ((b>>16 & 0xff) | net[1]);
				            net[2] = (byte) ((b>>8  & 0xff) | net[2]);
				            net[3] = (byte) ((b     & 0xff) | net[3]);

							Log.v("NcpMonService", "ReRouteLocalNetworks route="+bytesToIp(net)+"/"+(ia.getNetworkPrefixLength()+1));
							vpnBuilder.addRoute(bytesToIp(net), (ia.getNetworkPrefixLength()+1));


						}
					}
				}	
			}
		}
		catch (SocketException e) {
		}
		catch (NullPointerException e) {
			Log.e("NcpMonService", "Caught a NullPointerException! This is a system error, should be fixed in Android 4.1!");
		}
	}
	
	private static String intToIp(int ip) {
		return   (ip>>24 & 0xFF) + "." + (ip>>16 & 0xFF) + "." + (ip>>8  & 0xFF) + "." + (ip     & 0xFF);
	}
	
	private static String bytesToIp(byte[] net) {
		return  (net[0] & 0xFF) + "." + (net[1] & 0xFF) + "." + (net[2] & 0xFF) + "." + (net[3] & 0xFF);
	}
	
	/**
	 * Sets the top prefix bits: 24 gives 0xFFFFFF00, 0 gives 0, 32 gives 0xFFFFFFFF. Shift binds
	 * looser than minus, so 1 << 31 - i means 1 << (31 - i).
	 */
	private static int prefixToMask(int prefix) {

        int mask = 0x00000000;
        for(int i = 0; i < prefix; i++){
            mask |= (1 << 31 - i);
        }
        return mask;
	}

	/**
	 * The read thread is closed before the descriptor it reads. With nothing open, the method only
	 * asks vpnCore to close its read thread.
	 */
	public void stopVirtualAdapter() {
		
        if (vpnCore != null) {
            vpnCore.closeReadThread();
        }
		try {
			if(vpnInterface != null) {
				vpnInterface.close();
				vpnInterface = null;
			}
		}
		catch (IOException e) {
			Log.v("NcpMonService", "StopVirtualAdapter IO Exception");
			e.printStackTrace();
		}	
	}
	
	/**
	 * A non-null intent from VpnControl means the connection cannot go ahead yet. The intent goes
	 * to the UI through startMainActivityAndConnect and false is returned; null returns true.
	 */
	public boolean startVpnPrepare(String profileName, boolean bVrrp, boolean bScript) {

		boolean result = true;
		Intent prepareIntent = vpnBuilder.buildVpnIntent(context, profileName, bVrrp, bScript);
		if (prepareIntent != null) {
			result = false;
			startMainActivityAndConnect(prepareIntent);				
		}
		return result;
	}
	
	
	public boolean protectSocket(int socket) {
		return vpnBuilder.protectSocket(socket);
	}

	public boolean isMonLibReady() {
		return monLibReady;
	}
	
	private void startMainActivityAndConnect(Intent prepareIntent) {
		Log.v("NcpMonService", "startMainActivityAndDoConnect");
		
		if(prepareIntent == null) {
			Log.e("NcpMonService", "startMainActivityAndDoConnect called without prepare intent!");
			return;
		}

        logMessage("Start Monitor and do connect");
		Intent i = new Intent();

		// The broadcast stays inside this package and carries the prepare intent, and the same
		// broadcast intent goes to MonitorConnectTask on a new thread.
		i.setAction("de.eldavik.vpn.monservice.custom.intent.action.PREPAREVPN");
		i.setPackage(context.getPackageName());
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.PREPARE_INTENT", prepareIntent);
		context.sendBroadcast(i);

        Thread connectThread = new Thread(new MonitorConnectTask(this, i));
        connectThread.start();
	}
	
	/**
	 * Becoming active turns notifications back on unless the hide-icon preference is set; becoming
	 * inactive leaves the flag unchanged.
	 */
	public void setMainActivityActive(boolean active) {
		mainActivityActive = active;
		if(mainActivityActive && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(StringIds.generalSettingsHideNotificationIcon), false)) {
			notificationsShown = true;
		}
	}
	
	public void hideNotification() {
		if(notificationManager !=null) {
			notificationManager.cancelAll();
		}
		notificationsShown = false;
	}
	
	public void monLibTimer() {
		if(monLib !=null && monLibReady) {
			monLib.Timer();
		}
	}
	
	public ncpmonlibGuiFlags getGuiFlags() {
		return monLib.gFlags;
	}
	
	public ncpmonlibStatisticData getStatData() {
		return monLib.statData;
	}
	
	/**
	 * Returns the engine trace, or an empty string when vpnCore is null.
	 */
	public String dumpVpnState() {
        String trace;
        if (vpnCore != null) {
            StringBuffer sb = new StringBuffer();
            vpnCore.getTrace(sb);
            trace = sb.toString();
        } else {
        	trace = new String("");
        }
        return trace;
	}

    /**
     * False only when vpnCore is missing; the value returned by setTrace is ignored.
     */
    public boolean setVpnCoreParam(int type, int cmd, int value) {
        if (vpnCore == null) {
            return false;
        }

        vpnCore.setTrace(type, cmd, value);
        return true;
    }

    // Trace levels of the engine's parts: 1 driver, 2 ppp, 3 capi; command 3 sets a level.
    public boolean setDebugLevels(int driverLevel, int pppLevel, int capiLevel) {
        // The && chain stops at the first false, which can only be the first call, when vpnCore is
        // null.
        return setVpnCoreParam(1, 3, driverLevel) && setVpnCoreParam(2, 3, pppLevel)
                && setVpnCoreParam(3, 3, capiLevel);
    }

    // The level in force in a part; command 4 reads it.
    public int getDebugLevel(int part) {
        // Returns 0 when there is no engine.
        return vpnCore != null ? vpnCore.setTrace(part, 4, 0) : 0;
    }

	/**
	 * Posts or replaces notification id 1, unless notifications are hidden or the state is
	 * MONLIB_INIT_OK. Pending and connected states first cancel id 2.
	 */
	public void showStatusNotification(MonLibState state, String detail) {

		if (!notificationsShown) {
			return;
		}

		int icon = -1;
        String tickerText = null;
		String text = null;
        // the pending state is posted without ticker text
        boolean useTextAsTicker = true;
        boolean checkText = true;
		Intent intent = null;

        switch (state) {
            case MONLIB_DISCONNECTED:
                text = "disconnected";
                icon = R.drawable.icon_disconnected;  
                break;
               
            case MONLIB_CONNECT_PENDING:
    			notificationManager.cancel(2);
                text = "connection pending (" + detail + ")";
                icon = R.drawable.icon_pending;
                useTextAsTicker = false;
                checkText = false;
                break;
           
            case MONLIB_CONNECTED:
			    notificationManager
					    .cancel(2);
                // An empty detail gives "connected"; otherwise the peer is named, as in "connected
                // to gw1".
                if(detail.compareTo("") == 0) {
                    text = "connected";
                } else {
                    text = "connected to " + detail;
                }
                icon = R.drawable.icon_connected;
                break;

            case MONLIB_LOGICAL_TUNNEL:
                icon = R.drawable.icon_logical;
                text = "";
                break;

            case MONLIB_INIT_FAILED:
            	text =  context.getText(StringIds.statusMonlibInitError) + detail;
            	icon = R.drawable.icon_statusbar;
            	break;

            case MONLIB_INIT_OK:
            	return;

            case MONLIB_EXPIRED:
            	icon = R.drawable.icon_expired;
            	text = "";
            	break;
            
            case MONLIB_MSG_BOX:
            	icon = R.drawable.icon_statusbar;
                text = detail;
            	break;

            default:
                icon = R.drawable.icon_statusbar;
                // Only this branch builds its own intent, and it uses detail as both ticker and
                // text.
                intent = mainScreenClass != null ? new Intent(context, mainScreenClass) : null;
                tickerText = detail;
                text = detail;
        }
	
        if(useTextAsTicker) {
            tickerText = text;
        }
        if(checkText) {
            text.toString();
        }

        // Tapping the notification opens the main screen whenever its class is known.
        if(intent == null && mainScreenClass != null) {
            intent = new Intent(context, mainScreenClass);
        }

        Notification notific = new Notification(icon,tickerText, System.currentTimeMillis());
        // The ongoing flag keeps the user from swiping the status away.
        notific.flags |= Notification.FLAG_ONGOING_EVENT;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // A restricted license shows a different service label as the notification title.
        if(LicenseCheck.getInstance().isRestricted()) {
            notific.setLatestEventInfo(context, context.getText(StringIds.vpn_service_label_v2pn), text, contentIntent);
        }else {
            notific.setLatestEventInfo(context, context.getText(StringIds.vpn_service_label), text, contentIntent);
        }
	    notificationManager.notify(1, notific);
	}



    /**
     * The message id and arg are ignored; the box is always shown with dialog type 0.
     */
    public int showMessage(String msgText, String infoText, int msgId, int arg) {
        return showMsgBox(msgText, infoText, 0);
    }

    public int showErrorMessage(int msgId, int infoId, int msgId2, int arg) {
        // Error 9 is suppressed under a restricted license and returns 0; otherwise both ids
        // become texts through getErrorText and msgId is used as the dialog type.
        return msgId == 9 && LicenseCheck.getInstance().isRestricted() ? 
                0 : showMsgBox(getErrorText(msgId), getErrorText(infoId), msgId);
    }

	/**
	 * When the main screen is active, the texts go to it in a package-scoped broadcast; otherwise
	 * only msgText appears, as a notification, and infoText is dropped. Always returns 0.
	 */
	private int showMsgBox(String msgText, String infoText, int dialogType) {

		if(mainActivityActive) {

            // A "Wrong PIN" message also sets monLib.forceStateUpdate before the box is sent.
            if(msgText.equals("Wrong PIN") && monLib != null) {
                monLib.forceStateUpdate = true;
            }

			Intent i = new Intent();
			i.setAction("de.eldavik.vpn.monservice.custom.intent.action.SHOWMSGBOX");
			i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.MSGBOXMSGTEXT", msgText);
			i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.MSGBOXINFOTEXT", infoText);	
			i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.MSGBOXMSGID", dialogType);
			i.setPackage(context.getPackageName());
      		context.sendBroadcast(i);
		}
		else {
			showStatusNotification(MonLibState.MONLIB_MSG_BOX, msgText);
		}
		
		return 0;
	}
	
	

    public void queryPin() {

		// Nothing happens while the PIN dialog is already on top, so repeated queries never stack
		// a second dialog.
		if(!NcpUtils.getTopActivityName(context).equals("de.eldavik.vpn.ncpmon.PinDlg")) {  

			activeProfile = getActiveUserName();
			if(activeProfile == null) {
				activeProfile = "";
			}

			if (monLib != null && monLibReady == true) {
				String pin = monLib.GetCertPinForProfile(activeProfile);
				// A non-empty stored PIN for the profile answers the query at once through
				// pinDialogClosed in mode 1, with no UI.
				if (!pin.equals("")) {	
			        Log.i("NcpMonService", "queryPin - enter profile pin");
					pinDialogClosed(1, pin);
					return;
				}
			} else {
		        Log.i("NcpMonService", "queryPin - no monlib object available");
			}

			// Without a stored PIN, an active main screen receives a GETPIN broadcast; otherwise
			// PinRequestTask handles the request on a new thread.
			if(mainActivityActive) {
				Intent i = new Intent();
				i.setAction("de.eldavik.vpn.monservice.custom.intent.action.GETPIN");
				i.putExtra("de.eldavik.vpn.monservice.custom.intent.option.ACTIVEPROFILE", activeProfile);
				i.setPackage(context.getPackageName());
				context.sendBroadcast(i);
			}
	
		    else{

                Thread t = new Thread(new PinRequestTask(this));
                t.start();
            }
		}
	}

    /**
     * Same routing as queryPin but with no stored credential: an XAUTHDATA broadcast when the main
     * screen is active, else XauthRequestTask on a new thread.
     */
    public void queryXAuth() {

        activeProfile = getActiveUserName();
        if(activeProfile == null) {
            activeProfile = "";
        }

        if(mainActivityActive) {
            Intent i = new Intent();
            i.setAction("de.eldavik.vpn.monservice.custom.intent.action.XAUTHDATA");
            i.putExtra("de.eldavik.vpn.monservice.custom.intent.option.ACTIVEPROFILE", activeProfile);
            i.setPackage(context.getPackageName());
            context.sendBroadcast(i);
        }

        else{
            Thread t = new Thread(new XauthRequestTask(this));
            t.start();
        }
    }
	
	public List getProfileList() {
		if (monLib != null && monLibReady == true) {
			return monLib.GetProfileList();
		}	
		return null;
	}
	
	/**
	 * Exact, case-sensitive match over the whole list; a null list from an unready monLib gives
	 * false.
	 */
	public boolean hasProfile(String profileName) {
			
		boolean hasProfile = false;
		List profileList = getProfileList();
		
		if(profileList != null) {
			for(Object o:profileList) {
				String sItem = (String)o;
				if(sItem.equals(profileName)) {
					hasProfile = true;
				}
			}
		}
		return hasProfile;
	}

	public String getActiveUserName() {
		if (monLib != null && monLibReady == true) {
			return monLib.GetActiveUserName();
		}
		return null;
	}

	public boolean selectProfile(String profileName) {
		 
		boolean success = false;
		if (monLib == null || monLibReady == false || profileName == null) {
			return success;
		}

        // Notifications 2 and 3 are cleared before the switch, even if SelectProfile then fails.
        notificationManager.cancel(2);
        notificationManager.cancel(3);

		success = monLib.SelectProfile(profileName);
		
		return success;
	}
	
	public boolean connect() {
		connectRequested = 1;
		return connectInternal();		
	}
	

	public boolean connectInternal() {
		
		boolean success = false;
		if (monLib == null || monLibReady == false) {
			return success;
		}
		
		// While licenseBlocked is set, the attempt is logged and false returned without calling
		// monLib.
		if(licenseBlocked) {
			monLib.Log(1,"Connect disabled (license)");
			Log.e("NcpMonService", "Connect disabled (license)");
		}
		else {
			success = monLib.Connect();
		}
		
		return success;	
	}
	
	public boolean disconnect() {
		connectRequested = 0;
		return disconnectInternal();		
	}

	public boolean disconnectInternal() {
		
		boolean success = false;
		if (monLib == null || monLibReady == false) {
			return success;
		}
		
		success = monLib.Disconnect();
		return success;	
	}
	

	/**
	 * Returns false only when monLib is not ready; the result of PinDlgClosed is ignored. Mode 0
	 * also sets forceStateUpdate.
	 */
	public boolean pinDialogClosed(int mode, String pin) {

		boolean success = true;

		if (monLib != null && monLibReady == true) {
			monLib.PinDlgClosed(mode, pin);
			if(mode == 0) {
				monLib.forceStateUpdate = true;
			}
		}
		else {
            success = false;
		}
		return success;
	}
	
	public ncpmonlibXAuthData getXAuthData() {
		if(monLib != null && monLibReady == true) {
			// The monLib field itself is returned, so changes the caller makes are seen by monLib.
			return monLib.xAuthData;
		}

		return null;
	}
	
	public boolean xAuthDialogClosed(ncpmonlibXAuthData result) {

		boolean success = false;

        if (monLib != null && monLibReady == true) {
        	success = monLib.XAuthDialogClosed(result);
        	monLib.forceStateUpdate = true;
        }

        return success;
	}
	

	/**
	 * Codes 0 to 18 map to resource strings; any other code gives an empty string.
	 */
	private String getErrorText(int errorNum) {
		
		String msgText = "";
		
		switch (errorNum) {

			case 0:
				msgText = context.getString(StringIds.libMsgNone);
		        break;
			    
			case 1:
				msgText = context.getString(StringIds.libInfoNone);
		        break;
		        
			case 2:
				msgText = context.getString(StringIds.libErrPkiError);
		        break;
		        
			case 3:
				msgText = context.getString(StringIds.libErrPkiNoSmartcard);
		        break;
		        
			case 4:
				msgText = context.getString(StringIds.libErrInvalidKey);
		        break;
		        
			case 5:
				msgText = context.getString(StringIds.libErrInvalidKeyProduct);
		        break;
		        
			case 6:
				msgText = context.getString(StringIds.libErrInvalidKeyType);
		        break;
		        
			case 7:
				msgText = context.getString(StringIds.libErrInvalidKeyToNew);
		        break;
		        
			case 8:
				msgText = context.getString(StringIds.libErrKeysnSaving);
		        break;

			case 9:
				msgText = context.getString(StringIds.libActiCheckExpired);
		        break;

			case 10:
				msgText = context.getString(StringIds.libActiCheckNoConnect);
		        break;

			case 11:
				msgText = context.getString(StringIds.libErrOpenLogfile);
		        break;         

			case 12:
				msgText = context.getString(StringIds.libErrLoadPhonebook);
		        break;        

			case 13:
				msgText = context.getString(StringIds.libErrMif32Failed);
		        break;        

			case 14:
				msgText = context.getString(StringIds.libErrMif32FailedInfo);
		        break;      

			case 15:
				msgText = context.getString(StringIds.libErrCreatePhonebook);
		        break;     

			case 16:
				msgText = context.getString(StringIds.libErrInvalidKeyToNewInfo);
		        break;     

			case 17:
				msgText = context.getString(StringIds.libErrInvalidKeyOem);
		        break;     

			case 18:
				msgText = context.getString(StringIds.libErrMifGetMibFailed);
		        break;     

		}
		
		return msgText;
	}
	
	public int getConnState() {
		return connState;
	}
	
	public void setConnState(int state) {

		// The broadcast carries the new state and the active profile name, which is null when
		// monLib is not ready; connState is updated after it is sent.
		String profileName = getActiveUserName();
		
		Intent i = new Intent();
      	i.setAction("de.eldavik.vpn.monservice.intent.action.CONNSTATE");
      	i.putExtra("CONNSTATE_VALUE", state);
		i.putExtra("CONNSTATE_ACT_PROFILE", profileName);
		i.setPackage(context.getPackageName());
      	context.sendBroadcast(i);

		connState = state;
	}
	
	public int getConnectRequested() {
		return connectRequested;
	}

	public String getErrorCodeString() {

		// Decimal error code from the statistics, or an empty string when there are none.
		String errCode = "";
		if(monLib.statData !=null) {
			errCode = "" + monLib.statData.errorCode;
		}
		return errCode;
	}

	/**
	 * Posts code 1 with level 2, so the text reaches monLib.Log on the handler's thread, and only
	 * when monLib is ready.
	 */
	public void logMessage(String msg) {
        if(handler != null) {
    		Message message = Message.obtain();
    		message.what = 1;
    		message.arg1 = 2;
    		message.obj = msg;
    		handler.sendMessage(message);
        }
        else {
            Log.e("NcpMonService", "log message: handler not available");
        }
	}	

	public void requestCertRenew() {
        if(handler != null) {
    		Message message = Message.obtain();
    		message.what = 2;
    		handler.sendMessage(message);
        }
        else {
            Log.e("NcpMonService", "check renew cert message: handler not available");
        }
	}

	public void sendDisconnectMessage() {
        if(handler != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        }
        else {
            Log.e("NcpMonService", "user disconnect message: handler not available");
        }
	}

	public void sendRsuError(int mode) {
        if(handler != null) {
			Message msg = Message.obtain();
			msg.what = 3;
			msg.arg1 = mode;
			handler.sendMessage(msg);
        }
        else {
            Log.e("NcpMonService", "rwsrsu error message: handler not available");
        }
	}

	public void sendReadDbMessage() {
        if(handler != null) {
            Message msg = Message.obtain();
            msg.what = 4;
            handler.sendMessage(msg);
        }
        else {
            Log.e("NcpMonService", "read db message: handler not available");
        }
	}

    @Override
    public int processBuffer(byte[] array, int length) {
        if (vpnCore != null) {
            return vpnCore.getMib(3, 0, array, length);
        } else {
            return 0;
        }
    }

    @Override
    public void deleteFile(String s) {
        logMessage(s);
    }

	@Override
	public void setLogLevel(int loglevel) {		
		Intent i = new Intent();
		i.setAction("de.eldavik.vpn.monservice.custom.intent.action.UPDATESTATE");
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.RSUUPDATESTATE", loglevel);
		i.setPackage(context.getPackageName());
      	context.sendBroadcast(i);
	}
	
	@Override
	public void startMonitor() {
		Intent i = new Intent();
		i.setAction("de.eldavik.vpn.monservice.custom.intent.action.RELOADPROFILELIST");
		i.setPackage(context.getPackageName());
      	context.sendBroadcast(i);
	}
	
	@Override
	public void stopMonitor() {
		// Posts handler message 2, which runs CheckRenewCert.
		requestCertRenew();
	}

    @Override
    public void resetState() {
		startMonitor();
	}

	@Override
	public void flushLog() {
		// Posts handler message 0, which disconnects.
		sendDisconnectMessage();
	}


    @Override
    public void setMode(int mode) {
		// Posts handler message 3 with the mode in arg1.
		sendRsuError(mode);
	}

	@Override
	public void releaseResources() {
		sendReadDbMessage();
		if(monLib != null) {
			monLib.UpdateLicInfo();
		}
	}



    @Override
    public int showStatusQuery(int captionId, String captionText, int textId, String text) {

        // Launches the main screen and sleeps 3 s up to 10 times, blocking the caller for up to 30
        // s. The broadcast is sent afterwards whether or not the screen became active, and 1 is
        // returned.
        for (int i = 0; (!mainActivityActive && i < 10); i++) {
            Log.e("NcpMonService", "RwsrsuMessageBox_informationOK: start main activity");
            launchMainActivity();
            try {
				Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
	            e.printStackTrace();
			}
		}

		Intent i = new Intent();
		i.setAction("de.eldavik.vpn.monservice.custom.intent.action.MSGBOXINFOOK");
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.CAPTIONID", captionId);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.CAPTIONTEXT", captionText);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.TEXTID", textId);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.TEXTTEXT", text);
		i.setPackage(context.getPackageName());
      	context.sendBroadcast(i);

		return 1;
	}



	@Override
	public int writeConfig(int captionId, String captionText, int textId, String text) {

		// Same wait loop as showStatusQuery, then the OK-error box broadcast; returns 1.
		for (int i = 0; (!mainActivityActive && i < 10); i++) {
            Log.e("NcpMonService", "RwsrsuMessageBox_informationOK_ERROR: start main activity");
            launchMainActivity();
            try {
				Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
	            e.printStackTrace();
			}
        }

		Intent i = new Intent();
		i.setAction("de.eldavik.vpn.monservice.custom.intent.action.MSGBOXINFOOKERROR");
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.CAPTIONID", captionId);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.CAPTIONTEXT", captionText);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.TEXTID", textId);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.TEXTTEXT", text);
		i.setPackage(context.getPackageName());
      	context.sendBroadcast(i);

		return 1;
	}


	
	@Override
	public int sendCommand(int captionId, String captionText, int textId, String text) {

		// Same wait loop, then the yes/no question broadcast; returns 1 without waiting for the
		// answer.
		for (int i = 0; (!mainActivityActive && i < 10); i++) {
            Log.e("NcpMonService", "RwsrsuMessageBox_questionYESNO: start main activity");
            launchMainActivity();
            try {
				Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
	            e.printStackTrace();
			}
        }



		Intent i = new Intent();
		i.setAction("de.eldavik.vpn.monservice.custom.intent.action.MSGBOXQUESTIONYESNO");
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.CAPTIONID", captionId);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.CAPTIONTEXT", captionText);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.TEXTID", textId);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.TEXTTEXT", text);
		i.setPackage(context.getPackageName());
      	context.sendBroadcast(i);
		
		return 1;
	}


    @Override
    public boolean readFileInto(String path, StringBuffer filetext, int prodIndex) {
        showPasswordDialog(1, path, prodIndex);
        return true;
    }

    @Override
    public boolean readFilePair(String path1, StringBuffer filetext1, StringBuffer filetext2, int prodIndex) {
        showPasswordDialog(0, path1, prodIndex);
        return true;
    }

	/**
	 * After the same wait loop, the mode, name and index go to the UI; the index travels in the
	 * LANGUAGE extra. Returns 0.
	 */
	public int showPasswordDialog(int mode, String prodName, int prodIndex) {

		for (int i = 0; (!mainActivityActive && i < 10); i++) {
            Log.e("NcpMonService", "ShowPasswordDialog: start main activity");
            launchMainActivity();
            try {
				Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
	            e.printStackTrace();
			}
        }

		Intent i = new Intent();
		i.setAction("de.eldavik.vpn.monservice.custom.intent.action.RSUPASSWORD");
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.RSUPASSWORDTYPE", mode);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.RSUPASSWORDPRODNAME", prodName);
		i.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.RSUPASSWORDLANGUAGE", prodIndex);
		i.setPackage(context.getPackageName());
      	context.sendBroadcast(i);

		return 0;
	}
	
	@Override
	public FileFilter getCertFileFilter() {
		return new P12FileFilter();
	}

    @Override
    public FileFilter getLogFileFilter() {
		return new LogFileFilter();
	}

    @Override
    public boolean fileExists(String path) {
        return NcpUtils.fileExists(path);
    }

	@Override
	public boolean verifyKey(String srcPath, String destDir, boolean append) {
        return NcpUtils.copyFile(srcPath, destDir, append);
    }

    @Override
    public String getSerial(Context context) {
        return NcpUtils.getDeviceId2(context);
    }

	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an Activity. Without
	 * mainScreenClass, the intent has no component and relies on the MAIN and LAUNCHER match
	 * alone.
	 */
	final void launchMainActivity() {
	    Intent vpnIntent = new Intent();
	    vpnIntent.setAction(Intent.ACTION_MAIN);
	    vpnIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    vpnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    vpnIntent.setComponent(mainScreenClass != null ? new ComponentName(context, mainScreenClass) : null);
	    context.startActivity(vpnIntent);
	}

}

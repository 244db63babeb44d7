/*
 * Static helpers built around one data directory: file paths derived from it, file delete, copy
 * and unzip, pruning of dated monitor logs, IPv4 and CIDR conversion and checks, proxy settings
 * from system properties, and Android queries for storage state, the top activity and the device
 * id. The path fields start from a default base and are rebuilt together by setBaseDir, so that
 * call must come before any path is read. deleteOldLogs and currentLogFileName build the same
 * ncpmon log names.
 */
package de.eldavik.vpn;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NcpUtils {

	/**
	 * Every path below is built from this default once at class load, so assigning dataDir alone
	 * does not move them.
	 */
	public static String dataDir = "/data/data/de.eldavik.vpn/files";
	public static String logDir = dataDir + "/logs";
	public static String certDir = dataDir + "/certs";
	public static String cacertDir = dataDir + "/cacerts";
	public static String rsuDataDir = dataDir + "/rsudata";
	public static String tmpDir = dataDir + "/tmp";
	public static String dbPath = dataDir + "/ncp.db";
	public static String cfgPath = dataDir + "/ncpphone.cfg";
	public static String cnfPath = dataDir + "/ncpphone.cnf";
	public static String cfgTemplatePath = dataDir + "/ncpphone.cfg.template";
	public static String pkiConfPath = dataDir + "/ncppki.conf";
	public static String fullTracePath = dataDir + "/fulltrace";
	public static String outImportIniPath = dataDir + "/outimport.ini";
	public static String licensePath = dataDir + "/license.html";
	public static String debugDir = dataDir + "/ncpdebug";

	/**
	 * Rebuilds every derived path from the new base; a path read and kept before this call still
	 * points at the old base.
	 */
	public static void setBaseDir(String base) {
		dataDir = base;
		logDir = dataDir + "/logs";
		certDir = dataDir + "/certs";
		cacertDir = dataDir + "/cacerts";
		rsuDataDir = dataDir + "/rsudata";
		tmpDir = dataDir + "/tmp/";
		dbPath = dataDir + "/ncp.db";
		cfgPath = dataDir + "/ncpphone.cfg";
		cnfPath = dataDir + "/ncpphone.cnf";
		cfgTemplatePath = dataDir + "/ncpphone.cfg.template";
		pkiConfPath = dataDir + "/ncppki.conf";
		fullTracePath = dataDir + "/fulltrace";
		outImportIniPath = dataDir + "/outimport.ini";
		licensePath = dataDir + "/license.html";
		debugDir = dataDir + "/ncpdebug";
	}

	/**
	 * True when external storage is mounted, either read-write or read-only.
	 */
	public static boolean isExternalStorageReadable() {
		boolean result = false;
		
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        result = true;
	    }

	    return(result);
	}


	/**
	 * Only a read-write mount counts; a read-only mount falls into the empty branch and leaves the
	 * result false.
	 */
	public static boolean isExternalStorageWritable() {
		boolean result = false;
	
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    result = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		}

		return(result);
   	}
	
	
	public static boolean fileExists(String path) {
		File tmpFile = new File(path);
		
		return(tmpFile.exists());
	}
	
	
	/**
	 * A missing file counts as success; false comes only from a failed delete, which is logged.
	 */
	public static boolean deleteFile(String path) {
		boolean result = true;
		
		File tmpFile = new File(path);
	
		if ((tmpFile.exists()) && (!tmpFile.delete())) {
			Log.e("NcpUtils", "Delete file \"" + path + "\" failed");
			result = false;
		}
		return(result);
	}
	

	/**
	 * Copies in 1024-byte chunks, replacing or appending to target; any IOException is logged and
	 * gives false, and target may then hold part of the data.
	 */
	public static boolean copyFile(String source, String target, boolean append) {
		boolean result = false;
		
		Log.v("NcpUtils", "Copy file \"" + source + "\" to \"" + target + "\"");

		// The delete result is ignored here, since the stream below opens target in overwrite mode
		// anyway.
		if (!append)
			deleteFile(target);
		
		try (FileInputStream inStream = new FileInputStream (source);
				FileOutputStream outStream = new FileOutputStream(target, append)) {
			byte[] buf = new byte[1024];
			int len; 
			while ((len = inStream.read(buf)) != -1) {
				outStream.write(buf, 0, len);
			}

			result = true;
		} catch (IOException ex) {
			Log.e("NcpUtils", "Copy file exception (" + ex + ")");
		}
		
		return(result);
	}

	
	/**
	 * Deletes every ncpmon log in logDir except today's and yesterday's; true if at least one file
	 * was deleted, false if none was or the directory cannot be listed.
	 */
	public static boolean deleteOldLogs() {
		boolean result = false;
		
	    File logDirHandle = new File(logDir);

	    File[] files = logDirHandle.listFiles(new LogFileFilter());
	    // no log directory yet: nothing to delete
	    if (files == null)
	    	return result;

	    SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyMMdd"); 
		GregorianCalendar gCal = new GregorianCalendar();
	    Date currentDate = new Date();
	    String currentLFName = "ncpmon" + simpleDateformat.format(currentDate) + ".log";

	    gCal.setTime(currentDate);
	    // Calendar.add rolls into the previous month or year, so yesterday's name stays right on
	    // the first day of a month.
	    gCal.add(Calendar.DAY_OF_YEAR, -1);
	    String prevLFName = "ncpmon" + simpleDateformat.format(gCal.getTime()) + ".log";  

	    
		for(File file : files) {
			String fileName = file.getName();

			if ((!fileName.equals(currentLFName)) && (!fileName.equals(prevLFName))
					&& deleteFile(logDir + "/" + fileName)) {
				result = true;
			}
		}
	
	    return(result);
	}
	
	
	/**
	 * Builds today's name with the same pattern deleteOldLogs keeps, ncpmon plus a six-digit
	 * yyMMdd date plus .log, in the default time zone.
	 */
	public static String currentLogFileName() {
	    SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyMMdd"); 
		GregorianCalendar gCal = new GregorianCalendar();
	    Date currentDate = new Date();
	    String currentLFName = "ncpmon" + simpleDateformat.format(currentDate) + ".log";	
	    
	    return(currentLFName);
	}

	
	/**
	 * Returns the text after the last dot, e.g. archive.tar.gz gives gz; with no dot lastIndexOf
	 * is -1, so the whole name comes back.
	 */
	public static String getFileExtension(String fileName) {
		 return(fileName.substring(fileName.lastIndexOf('.') + 1));
	}

	
	
	  /**
	   * Most significant byte first; shift binds tighter than &, and masking keeps each octet
	   * 0..255 even for negative ints, e.g. 0xC0A80101 gives 192.168.1.1.
	   */
	  public static String intToIp(int i) {
		    return((i >> 24 & 0xFF) +
		                       "." + ((i >> 16) & 0xFF) +
		                       "." + ((i >> 8) & 0xFF) + 
		                       "." + (i & 0xFF) );
	  }

	  public static int ipToInt(String ipAddr) {
		  String[] ipAddrOctets = ipAddr.split("\\.");
		  int ipInt = 0;
		  if (ipAddrOctets.length == 4) {
			  for (int i = 1; i <= 4; i++) {
				  // Octet i lands at shift (4-i)*8, so the first octet fills bits 31..24; the 0xFF
				  // mask keeps only its low eight bits.
				  ipInt = (ipInt | (Integer.parseInt(ipAddrOctets[i-1]) & 0xFF) << ((4-i) * 8));
			  }
		  }
		  return ipInt;
	  } 
	      
	  /**
	   * Adds neighbouring bits in parallel, pairs, then fours, then bytes, then folds the halves;
	   * the final mask keeps the six bits holding the total 0..32, e.g. a prefix-24 mask gives 24.
	   */
	  public static int bitCount(int i) { 
		  i = i - ((i >>> 1) & 0x55555555); 
		  i = (i & 0x33333333) + ((i >>> 2) & 0x33333333); 
		  i = (i + (i >>> 4)) & 0x0f0f0f0f; 
		  i = i + (i >>> 8); 
		  i = i + (i >>> 16); 
		  return i & 0x3f; 
	  } 

	  
	  /**
	   * Sets bits from 31 downward, e.g. 24 gives 0xFFFFFF00 and 0 gives 0; a non-numeric prefix
	   * throws NumberFormatException.
	   */
	  public static int netmaskFromPrefix(String cidrPrefix) {
		  int result = 0;
		  
		  int prefixInt = Integer.parseInt(cidrPrefix);
		  for (int i=0; i < prefixInt; i++) {
			  result = result | (1 << (31-i));
		  }
		  
		  return(result);
	  }
	  

	public static boolean isValidCidr(String input) {
		boolean result = false;
		String prefixStr;


		String[] cidr = input.split("/");

		if (cidr.length == 2) {
			if (isValidIpv4(cidr[0])) {
				try {
					prefixStr = cidr[1];
					int prefixAsInt = Integer.parseInt(prefixStr);

					if ((prefixAsInt >= 0) && (prefixAsInt <= 32)) {
						result = true;
					}
				} catch (NumberFormatException ex) {
					/* if parsing fails, the CIDR is invalid */
				}
			}
		}

		return(result);
	}
	
	 
    /**
     * True only for four dot-separated parts that each parse as an int in 0..255; the first bad
     * part ends the loop with false.
     */
    public static boolean isValidIpv4(final String input) {
        boolean result = true;

        String parts[] = input.split("\\.");

        if (parts.length != 4) {
            result = false;
        } else {
        	for(String str : parts) {
        		try {
        			int part = Integer.parseInt(str);
        			if ((part < 0) || (part > 255)) {
        				result = false;
        				break;
        			}
        		} catch (NumberFormatException ex) {
        			result = false;
        			break;
        		}
        	}
        }

        return (result);
    }
    
    
	
	
	/**
	 * Any exception is logged and stops extraction, leaving entries already written in place.
	 */
	public static void unzip(String zipFile, String targetDir) {
		try {
			File target = new File(targetDir);
			if (!target.isDirectory()) {		
				target.mkdirs();
			}
			// Resolved once so each entry's canonical path, with its .. segments resolved, can be
			// compared against it.
			String targetPath = target.getCanonicalPath();
		
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			try {
				ZipEntry ze = null;

				while ((ze = zis.getNextEntry()) != null) {
					String path = new File(target, ze.getName()).getPath();
					// skip entries that would end up outside the target directory
					if (!new File(path).getCanonicalPath().startsWith(targetPath + File.separator)) {
						Log.e("Utils", "Unzip skipped entry \"" + ze.getName() + "\"");
						continue;
					}
					if (ze.isDirectory()) {
						File dir = new File(path);
						if (!dir.isDirectory())
							dir.mkdirs();
					} else {
						// Overwrites an existing file and copies the entry byte by byte until read
						// returns -1.
						FileOutputStream fout = new FileOutputStream(path, false);     
						try {
							int c = zis.read();
							while (c != -1) {
								fout.write(c);
								c = zis.read();
							}

							zis.closeEntry();
						} finally {
							// Releases the output file even when a read fails mid-entry.
							fout.close();
						}             
					}
				}
			} finally {
				zis.close();
			}
		} catch (Exception e) {
			Log.e("Utils", "Unzip exception", e);
		}
	}
		
	
	/**
	 * Empty string when the http.proxyHost property is unset.
	 */
	public static String getProxyHost() {
		String result = System.getProperty("http.proxyHost");
		if (result == null)
			result = "";
		
		return result;
	}
	
	
    /**
     * 0 when http.proxyPort is unset; a non-numeric value throws NumberFormatException to the
     * caller.
     */
    public static int getProxyPort() {
       String proxyPort = System.getProperty("http.proxyPort");
       
       int result = Integer.parseInt((proxyPort == null ? "0" : proxyPort));
       return result;
    }

	
	/**
	 * Asks getRunningTasks for one task, the most recent, and returns its top activity's class
	 * name.
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);

		// No running task (e.g. only the service runs): no top activity.
		if (runningTaskInfo == null || runningTaskInfo.isEmpty())
			return "";
		ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
		return componentInfo.getClassName().toString();
	}
	
	
	/**
	 * A null device id becomes an empty string, so callers need no null check.
	 */
	public static String getDeviceId2(Context context) {
	    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    
		String result = telephonyManager.getDeviceId();
		if (result == null)
			result = "";

		return result;
	}

}

/*
 * Declares the calls made on the monitor library: buffer processing, status queries, key
 * verification, log and monitor control, file helpers, and configuration or command sends
 * addressed by a connection id together with a profile name.
 */
package de.eldavik.vpn;

import android.content.Context;

import java.io.FileFilter;

/**
 * Interface to the monitor library.
 */

public interface MonLibApi {
    int processBuffer(byte[] cmdBuf, int cmdLen);
    int showStatusQuery(int what, String profileName, int connectionId, String extra);
    void releaseResources();
    boolean verifyKey(String strKeyBase64, String strInfo, boolean bVss);
    void setMode(int mode);
    String getSerial(Context context);
    void flushLog();
    void setLogLevel(int level);
    void startMonitor();
    void stopMonitor();
    FileFilter getLogFileFilter();
    FileFilter getCertFileFilter();
    void deleteFile(String fileName);
    boolean fileExists(String fileName);
    boolean readFileInto(String fileName, StringBuffer fileBuf, int maxSize);
    boolean readFilePair(String fileName, StringBuffer buf1, StringBuffer buf2, int maxSize);
    int writeConfig(int connId, String profName, int type, String params);
    int sendCommand(int connId, String profName, int command, String params);
    void resetState();
}

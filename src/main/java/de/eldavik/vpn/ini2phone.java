/*
 * Java face of the native ini2phonejni library, loaded once when the class initializes. init
 * creates a native instance whose handle each later call passes on, and exit releases it, so the
 * other calls belong between the two. compareProfiles hands an imported file and a list to native
 * code. integrate sends the chosen ProfileComparisonResult entries back, packed by
 * buildProfileBuffer, and getConfiguration returns the resulting bytes.
 */
package de.eldavik.vpn;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;

public class ini2phone {
	/**
	 * 0 means no native instance: before init, after a failed init and after exit.
	 */
	private long handle = 0;
	private EventHandler logListener = null;

	/** One profile of an imported file, as CompareProfilesJni reports it and the wizard edits it. */
	public static class ProfileComparisonResult {
		public String name;
		public boolean alreadyExists;
		public boolean useXauth;
		public String xauthId;
		public String xauthPwd;
		public boolean xauthIdFromIni;
		public boolean xauthPwFromIni;
		public boolean importProfile;
	}
	
	static {
		System.loadLibrary("ini2phonejni");
	}
	
	public ini2phone() {
	}
	
	public boolean init() {
		handle = InitJni();
		return (handle != 0);
	}
	
	public void exit() {
		ExitJni(handle);
		handle = 0;
	}
	
	public int compareProfiles(String fileName, byte[] confBytes, List profiles) {
		return CompareProfilesJni(handle, fileName, confBytes, profiles);
	}
	
	public int integrate(List profileConfig) {
		ByteBuffer profileConfigBytes = buildProfileBuffer(profileConfig);
		return IntegrateJni(handle, profileConfigBytes);
	}
	
	public DataBuffer getConfiguration() {
		DataBuffer bytes = new DataBuffer();
		
		Integer length = 0;
		bytes.data = GetConfigurationJni(handle, length);
		// The size is taken from the returned array; a null array gives 0.
		bytes.length = (bytes.data != null) ? bytes.data.length : 0;
		
		return bytes;
	}
	
	public void setLogListener(EventHandler evtHandler) {
		logListener = evtHandler;
	}
	
	public int Logfunc(int level, String msg) {
		if (logListener != null)
			return logListener.handleEvent(level, msg);
		return 0;
	}
	
	private ByteBuffer buildProfileBuffer(List profileConfig) {
		// per profile 26 bytes of tags, lengths, flags and end mark, then its strings; 2 end the list
		int size = 2;
		for (Iterator i = profileConfig.iterator(); i.hasNext();) {
			ProfileComparisonResult r = (ProfileComparisonResult)i.next();
			// Example: name "VPN" (3 bytes) without xauth strings adds 26 + 3 = 29, so a
			// one-profile list takes 31 bytes. Both passes use the same getBytes call.
			size += 26 + r.name.getBytes().length
					+ ((r.xauthId != null) ? 4 + r.xauthId.getBytes().length : 0)
					+ ((r.xauthPwd != null) ? 4 + r.xauthPwd.getBytes().length : 0);
		}
		// A direct buffer, which JNI code can read in place; little-endian fixes the byte order of
		// every short and int.
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		for (Iterator i = profileConfig.iterator(); i.hasNext();) {
			ProfileComparisonResult comparisonResult = (ProfileComparisonResult)i.next();
		
			// profile 
			buffer.putShort((short)1);
			
			int delaPos = buffer.position();
			buffer.putShort((short)0);
			
			// Each field is a 2-byte tag, a 2-byte length and the data; the flags are 4-byte ints
			// holding 0 or 1.
			buffer.putShort((short)1);
			buffer.putShort((short)comparisonResult.name.getBytes().length);
			buffer.put(comparisonResult.name.getBytes());

			buffer.putShort((short)2);
			buffer.putShort((short)4);
			buffer.putInt(comparisonResult.alreadyExists ? 1 : 0);
			
			buffer.putShort((short)10);
			buffer.putShort((short)4);
			buffer.putInt(comparisonResult.useXauth ? 1 : 0);
			
			if (comparisonResult.xauthId != null) {
				buffer.putShort((short)11);
				buffer.putShort((short)comparisonResult.xauthId.getBytes().length);
				buffer.put(comparisonResult.xauthId.getBytes());
			}
			if (comparisonResult.xauthPwd != null) {
				buffer.putShort((short)12);
				buffer.putShort((short)comparisonResult.xauthPwd.getBytes().length);
				buffer.put(comparisonResult.xauthPwd.getBytes());
			}
		
			// end profile
			buffer.putShort((short)65535);
		
			// Patches the placeholder with the byte count after the length field, end mark
			// included; for "VPN" without xauth that is 25.
			buffer.putShort(delaPos, (short)(buffer.position() - (delaPos + 2)));
		}
		
		// end list
		buffer.putShort((short)65535);
		return buffer;
	}

	private native long InitJni();
	private native void ExitJni(long handle);
	private native int CompareProfilesJni(long handle, String fileName, byte[] confBytes, List profiles);
	private native int IntegrateJni(long handle, ByteBuffer profileConfigBytes);
	private native byte[] GetConfigurationJni(long handle, Integer length);
}

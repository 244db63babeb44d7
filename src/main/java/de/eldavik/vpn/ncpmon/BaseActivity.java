package de.eldavik.vpn.ncpmon;

import android.content.Context;
import android.widget.Switch;

import de.eldavik.vpn.VpnMonService;

import java.util.List;

/**
 * Base of the main screens. SKELETON - being written (issue 3).
 */
public abstract class BaseActivity extends ConnActivity {
	public static Context appContext;
	public VpnMonService service;
	public VpnMonService vpnCore;
	public boolean serviceBound;
	public Switch connectSwitch;
	public Switch connSwitch;
	public int connectionState;
	public int connState = 42;
	public int errorCount;
	public String licCheckError;
	public String msgCaption;
	public String msgText;
	public String llsErrorText;

	protected void setConnectionState(int state) { }
	protected void refreshProfiles() { }
	protected void handleImportIntent() { }
	protected boolean openConfigure() { return false; }
	protected boolean openStatistics() { return false; }
	protected boolean openLog() { return false; }
	protected boolean openAbout() { return false; }
	public List<String> getProfileList() { return null; }
	public String getSelectedProfile() { return ""; }
	public boolean selectProfile(String name) { return false; }
	public void toggleConnection() { }
	public void updateGuiFlags() { }
	public void updateErrorText(int errorNum) { }
	public void updateStatData() { }
	public void updateProfileSpinner() { }
}

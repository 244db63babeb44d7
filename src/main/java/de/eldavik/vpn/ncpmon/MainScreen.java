package de.eldavik.vpn.ncpmon;

/**
 * The standard main screen. SKELETON - being written (issue 3).
 */
public class MainScreen extends BaseActivity {
	public boolean selectDestination(String name) { return selectProfile(name); }
}

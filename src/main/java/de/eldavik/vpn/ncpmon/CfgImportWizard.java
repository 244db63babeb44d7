package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.app.Fragment;

import de.eldavik.vpn.ini2phone;

import java.util.List;

/**
 * The .ini profile import wizard. SKELETON - being written (issue 5).
 */
public class CfgImportWizard extends Activity {
	public ini2phone importer;
	public List profileResults;

	public void setCurrentFragment(Fragment fragment) { }
	public void setNextButtonEnabled(boolean enabled) { }
	public void setNextButtonText(int resId) { }
}

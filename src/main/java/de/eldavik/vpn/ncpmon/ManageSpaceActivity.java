/*
 * Builds the manage-space screen and keeps its five check boxes in public fields, so the
 * ManageSpaceClickListener given this activity on the delete button can reach them.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.ViewIds;

/**
 * The system's "manage space" screen: deletes the ticked ones of CA certificates, user
 * certificates, log files, configuration and debug file.
 */
public class ManageSpaceActivity extends Activity {
	/**
	 * All five boxes stay null until onCreate has called setContentView and looked them up by id.
	 */
	public CheckBox cacertsBox;
	public CheckBox certsBox;
	public CheckBox logsBox;
	public CheckBox configBox;
	public CheckBox debugBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.managespace);
		cacertsBox = (CheckBox)findViewById(ViewIds.manageSpaceChkCaCerts);
		certsBox = (CheckBox)findViewById(ViewIds.manageSpaceChkCerts);
		logsBox = (CheckBox)findViewById(ViewIds.manageSpaceChkLogfiles);
		configBox = (CheckBox)findViewById(ViewIds.manageSpaceChkConfiguration);
		debugBox = (CheckBox)findViewById(ViewIds.manageSpaceChkDebugFile);
		// The listener gets the activity itself, not the boxes, so it can only use them after they
		// have been assigned above.
		findViewById(ViewIds.manageSpaceBtnDelete).setOnClickListener(new ManageSpaceClickListener(this));
	}
}

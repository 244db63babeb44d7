/*
 * Passes the profile picked in the main screen's spinner to MainScreenActivity.selectProfile and
 * logs an error when that call returns false.
 */
package de.eldavik.vpn.ncpmon;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ProfileSelectionListener implements AdapterView.OnItemSelectedListener {

	final MainScreenActivity mainScreen;
	
	ProfileSelectionListener(MainScreenActivity mainScreen) {
		super();
		
		this.mainScreen = mainScreen;
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		boolean ret = false;
		
		parent.setSelection(position);
		
		// The item's text is the profile name, because refreshProfiles builds the spinner's
		// adapter from the list of profile name strings.
		String selectedProfile = parent.getItemAtPosition(position).toString();
		if(selectedProfile != null)
			ret = mainScreen.selectProfile(selectedProfile);

		if(ret == false) {
			Log.e("NcpMon MainScreen", "SelectDestination failed");			
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
};

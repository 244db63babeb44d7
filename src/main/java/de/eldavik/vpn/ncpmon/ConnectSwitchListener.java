/*
 * Passes every checked-state change of the main connect switch, from a tap or from setChecked in
 * the options menu, to MainScreenActivity.toggleConnection; the new state itself is not used.
 */
package de.eldavik.vpn.ncpmon;

import android.widget.CompoundButton;

class ConnectSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final MainScreenActivity mainScreen;
	
	ConnectSwitchListener(MainScreenActivity mainScreen) {
		super();

		this.mainScreen = mainScreen;
	}
	
  	@Override
  	public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {

  		mainScreen.toggleConnection();
	}

}

package de.eldavik.vpn.ncpmon;

import android.widget.CompoundButton;

class MainScreenCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MainScreen screen;

    MainScreenCheckedListener (final MainScreen scr)
    {
        screen = scr;
    }

	/**
	 * This method is called after the switch state has changed.
	 */
	@Override
	public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
		// The platform calls this for changes made through setChecked too, not only for user taps.
		screen.toggleConnection ();
	}
}

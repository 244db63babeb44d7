/*
 * Hands each destination picked in the spinner to the main screen's selectDestination as its
 * display text, and only logs when that call reports failure.
 */
package de.eldavik.vpn.ncpmon;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DestinationSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainScreen screen;

    DestinationSelectedListener (final MainScreen scr)
    {
        screen = scr;
    }
	
	@Override
	public void onItemSelected (AdapterView parent, View v, int position, long id) {
        parent.setSelection (position);
        String selectedItem = parent.getItemAtPosition (position).toString ();
        // A null text or a false result from selectDestination is logged, and the spinner keeps
        // showing the chosen item either way.
        if (selectedItem == null || !screen.selectDestination(selectedItem)) 
            Log.e ("NcpMon MainScreen", "SelectDestination failed");
	}
	
	@Override
	public void onNothingSelected (AdapterView parent) {
		// do nothing
	}
} // class

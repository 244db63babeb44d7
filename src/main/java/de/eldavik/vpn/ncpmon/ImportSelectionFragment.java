/*
 * Wizard page that lists each profile found for import as a checkbox and writes the user's choice
 * straight into the shared result objects' importProfile flag, which later pages read.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ini2phone;

import java.util.List;

public class ImportSelectionFragment extends Fragment {
	private LinearLayout profileLayout = null;
	private List profiles = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.importwizardselection, container, false);
		
		this.profileLayout = (LinearLayout) v.findViewById(ViewIds.importSelectionProfilesLayout);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		/* On resume, get a reference to the CfgImportWizard parent */
		CfgImportWizard w = (CfgImportWizard) getActivity();
		
		if (w != null) {
			w.setCurrentFragment(this);
			
			/* Load the import profile list */
			this.profiles = w.profileResults;
			
			if (this.profiles != null) {
				// Clearing first keeps each resume from adding a second set of boxes.
				this.profileLayout.removeAllViews();
				
				for (Object o:this.profiles) {
					ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
					// Each profile name is written to the verbose log under the tag VpnMon
					// ImportWizard.
					Log.v("VpnMon ImportWizard", p.name);
					
					// Every resume marks all profiles for import again, so the flag and the
					// freshly checked box start out matching.
					p.importProfile = true;
					
					CheckBox b = new CheckBox(w);
					b.setText(p.name);
					b.setChecked(true);
					b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							onProfileToggled(buttonView, isChecked);
						}
					});
					this.profileLayout.addView(b);
				}
			}
		}
	}
	
	/**
	 * Matches by the checkbox text, so every profile with that name gets the new flag; a name not
	 * in the list changes nothing.
	 */
	final void onProfileToggled(CompoundButton buttonView, boolean isChecked) {
		String profileName = (buttonView.getText()).toString();
		
		for (Object o:this.profiles) {
			ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
			
			if (p.name.equals(profileName)) {
				p.importProfile = isChecked;
			}
		}
	}
	
}

/*
 * Wizard page that collects xauth user IDs and passwords for the profiles being imported. One
 * shared form edits the profile picked in the spinner. onItemSelected saves the form into the
 * previously picked profile before loading the newly picked one, and selectedIndex remembers which
 * profile the form currently holds. When the apply-all box is checked, the spinner is locked and
 * applyToAll writes the form into every importing xauth profile. Each write first checks that both
 * password fields match; if not, it asks the wizard to show dialog 2 and stops.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ini2phone;

import java.util.ArrayList;
import java.util.List;

public class ImportXauthFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	private CheckBox applyAllCheck = null;
	private Spinner profileSpinner = null;
	private EditText userIdEdit = null;
	private EditText password1Edit = null;
	private EditText password2Edit = null;
	
	/**
	 * Spinner position whose profile the form fields currently belong to; it is updated only after
	 * a switch succeeds.
	 */
	private int selectedIndex = 0;
	
	private List profiles = null;
	/**
	 * Names of the profiles shown in the spinner; null until first built in onResume.
	 */
	private List xauthProfiles = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.importwizardxauth, container, false);
		
		this.applyAllCheck = (CheckBox) v.findViewById(ViewIds.checkBoxProfile);
		this.profileSpinner = (Spinner) v.findViewById(ViewIds.spnProfile);
		this.userIdEdit = (EditText) v.findViewById(ViewIds.editXauthUserId);
		this.password1Edit = (EditText) v.findViewById(ViewIds.editXauthPassword1);
		this.password2Edit = (EditText) v.findViewById(ViewIds.editXauthPassword2);
		
		this.profileSpinner.setOnItemSelectedListener(this);
		this.applyAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onApplyAllChanged(buttonView, isChecked);
			}
		});
		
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
			
			// Built once: on a later resume the spinner and the form still belong together.
			if (this.profiles != null && this.xauthProfiles == null) {
				/* Get a list of profiles, which uses xauth */
				
				this.xauthProfiles = new ArrayList();
				for (Object o:this.profiles) {
					ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
					
					// A profile is listed unless both its ID and its password come from the ini
					// file. For example, a profile with the ID from the ini but not the password
					// is listed, and only its password fields are enabled when it is loaded.
					if (p.importProfile && p.useXauth) {
						if (p.xauthIdFromIni == false || (p.xauthIdFromIni && p.xauthPwFromIni == false)) {
							xauthProfiles.add(p.name);
						}
					}
				}
				ArrayAdapter adapter = new ArrayAdapter(w, android.R.layout.simple_spinner_item, xauthProfiles);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				profileSpinner.setAdapter(adapter);
				// selectedIndex is reset together with the selection, so the first save in
				// onItemSelected targets position 0.
				profileSpinner.setSelection(0);
				selectedIndex = 0;
				profileSpinner.setEnabled(true);
				applyAllCheck.setChecked(false);
			}
		}
	}
	
	/**
	 * Writes the form into the profile named by the spinner's current item and leaves fields that
	 * came from the ini file untouched; returns false without writing when the passwords differ.
	 */
	public boolean applyToSelected() {
		String userId = this.userIdEdit.getText().toString();
		String password1 = this.password1Edit.getText().toString();
		String password2 = this.password2Edit.getText().toString();
		
		if (password1.equals(password2) == false) {
			CfgImportWizard w = (CfgImportWizard) getActivity();
			if (w != null) {
				w.showDialog(2);
			}
			
			return false;
		}
		String selectedItem = this.profileSpinner.getSelectedItem().toString();
		
		for (Object o:this.profiles) {
			ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
			
			
			if (p.name.equals(selectedItem)) {
				if (p.xauthIdFromIni == false) {
					p.xauthId = userId;
				}
				if (p.xauthPwFromIni == false) {
					p.xauthPwd = password1;
				}
			}
		}

		return true;
	}
	
	public boolean applyToAll() {
		String userId = this.userIdEdit.getText().toString();
		String password1 = this.password1Edit.getText().toString();
		String password2 = this.password2Edit.getText().toString();
		
		if (password1.equals(password2) == false) {
			CfgImportWizard w = (CfgImportWizard) getActivity();
			if (w != null) {
				w.showDialog(2);
			}
			
			return false;
		}
		
		// With the box unchecked nothing is written, yet true is still returned.
		if (applyAllCheck.isChecked()) {
			for (Object o:this.profiles) {
				ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
				
				// Only profiles marked for import that use xauth receive the values; for each
				// field, values supplied by the ini file are kept.
				if (p.importProfile && p.useXauth) {
					if (p.xauthIdFromIni == false) {
						p.xauthId = userId;
					}
					if (p.xauthPwFromIni == false) {
						p.xauthPwd = password1;
					}
				}
			}
		}
		
		return true;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		String userId = this.userIdEdit.getText().toString();
		String password1 = this.password1Edit.getText().toString();
		String password2 = this.password2Edit.getText().toString();
		
		// On a mismatch the spinner is moved back to the old position, so the form and
		// selectedIndex keep pointing at the same profile.
		if (password1.equals(password2) == false) {
			/* reset selected index */
			parent.setSelection(this.selectedIndex);
			/* show dialog */
			CfgImportWizard w = (CfgImportWizard) getActivity();
			if (w != null) {
				w.showDialog(2);
			}
			return;
		}
		/* get old profile name */
		String oldProfileName = (parent.getItemAtPosition(this.selectedIndex)).toString();
		
		// Saving into the old profile must happen before the form is reloaded below, or the edits
		// would be overwritten; when position equals selectedIndex, the same profile is saved and
		// then reloaded.
		for (Object o:this.profiles) {
			ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
			if (p.name.equals(oldProfileName)) {
				if (p.xauthIdFromIni == false) {
					p.xauthId = userId;
				}
				if (p.xauthPwFromIni == false) {
					p.xauthPwd = password1;
				}
			}
		}
		/* reset spinner selection */
		parent.setSelection(position);
		
		/* get new selected item */
		String selectedItem = (parent.getItemAtPosition(position)).toString();
		
		for (Object o:this.profiles) {
			ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
			if(p.name.equals(selectedItem)) {
				userIdEdit.setText(p.xauthId);
						
				password1Edit.setText(p.xauthPwd);
				    
				password2Edit.setText(p.xauthPwd);
				// Fields whose value came from the ini file are shown but locked, so the user
				// cannot change them here.
				if(p.xauthIdFromIni == true) {
					userIdEdit.setEnabled(false);
				} else {
					userIdEdit.setEnabled(true);		
				}
				if(p.xauthPwFromIni == true) {
					password1Edit.setEnabled(false);
					password2Edit.setEnabled(false);
				} else {
					password1Edit.setEnabled(true);
					password2Edit.setEnabled(true);
				}
			}
		}
		// Updated last, after both the save and the load, so a failed check above leaves the old
		// position in place.
		selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
	
	/**
	 * The spinner is locked while apply-all is on, since one form then stands for every profile.
	 */
	final void onApplyAllChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			profileSpinner.setEnabled(false);
		} else {
			profileSpinner.setEnabled(true);
		}
	}
}

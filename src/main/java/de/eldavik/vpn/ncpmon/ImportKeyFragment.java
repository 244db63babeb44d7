/*
 * Wizard page with a single text field for a key; it registers itself as the wizard's current page
 * on every resume, and the typed text is read through getKey.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.ViewIds;

public class ImportKeyFragment extends Fragment {
	private EditText keyEdit = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.importwizardkey, container, false);
		
		keyEdit = (EditText) v.findViewById(ViewIds.editKey);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		/* On resume, get a reference to the CfgImportWizard parent */
		CfgImportWizard w = (CfgImportWizard) getActivity();
		
		if (w != null) {
			w.setCurrentFragment(this);
		}
	}
	
	/**
	 * Works only after onCreateView, since keyEdit stays null until the layout is inflated; it
	 * returns the text as typed, empty if nothing was entered.
	 */
	public String getKey() {
		return keyEdit.getText().toString();
	}
}

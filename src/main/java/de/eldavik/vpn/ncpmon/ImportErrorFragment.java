/*
 * Wizard page that shows an import error text. The message is stored by setMessage and copied into
 * the inflated text view each time the page resumes, after the page registers itself as the
 * wizard's current page.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.ViewIds;

public class ImportErrorFragment extends Fragment {
	private TextView errorText = null;
	String message = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setMessage(String m) {
		this.message = m;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.importwizarderror, container, false);
		
		this.errorText = (TextView) v.findViewById(ViewIds.txtImportErrorText1);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		/* On resume, get a reference to the CfgImportWizard parent */
		CfgImportWizard w = (CfgImportWizard) getActivity();
		
		// A message set while the page is already showing appears only at the next resume.
		if (w != null) {
			w.setCurrentFragment(this);
			this.errorText.setText(message);
		}
	}
	
}

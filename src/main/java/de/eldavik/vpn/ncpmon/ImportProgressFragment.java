package de.eldavik.vpn.ncpmon;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ini2phone;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Wizard page that runs the configuration import of the selected
 * profiles in the background and shows its log output.
 * </p>
 * 
 */

public class ImportProgressFragment extends Fragment implements Handler.Callback {
	private TextView logView = null;
	ScrollView logScroll = null;
	CfgImportWizard wizard = null;
	/* all profiles found during setup */
	private List results = null;
	/* all profiles selected by user during profile
	 * selection 
	 */
	public List selectedResults = null;
	/* The handler to communicate results with
	 * the main (UI) thread
	 */
	public Handler handler;
	private int exitCode = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.importwizardprogress, container, false);
		
		logView = (TextView) v.findViewById(ViewIds.importProgressTxt);
		logScroll = (ScrollView) v.findViewById(ViewIds.importProgressScrollView);

		// Created on the UI thread, so messages sent by the background task are handled there,
		// where logView may be touched.
		this.handler = new Handler(this);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// on resume, get a reference to the CfgImportWizard parent
		this.wizard = (CfgImportWizard) getActivity();
		
		if (wizard != null) {
			// set this fragment as the current
			wizard.setCurrentFragment(this);
			
			// The import starts only when an importer and a profile list exist, and only once: a
			// later resume leaves the running or finished import alone. Otherwise the page stays
			// empty and Next is left as it was.
			if(wizard.importer != null && selectedResults == null) {
				/* get the result list */
				results = wizard.profileResults;
				if(results != null) {
					/* build selected profiles list */
					selectedResults = new ArrayList();
					/* write selection values set during the
					 * selection fragment to new list
					 */
					for(Object o : results) {
						ini2phone.ProfileComparisonResult pre = (ini2phone.ProfileComparisonResult) o;
						// Only profiles left checked on the selection page are imported.
						if(pre.importProfile == true)
							selectedResults.add(pre);
					}
					
					// Next stays disabled until the task sends the what = 4 message.
					wizard.setNextButtonEnabled(false);
					
					/* run the import in the background */
					new Thread(new ImportProgressTask(this)).start();
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean ret_val = false;
		switch(msg.what) {
		/*----------------debug log messages (default color)---------------*/
		case 0:
			appendLog((String) msg.obj, 0);
			ret_val = true;
			break;
		/*----------------info log messages (green color)-------------------*/
		case 1:
			appendLog((String) msg.obj, -16744704);
			ret_val = true;
			break;
		/*----------------notice log messages (orange color)---------------*/
		case 2:
			appendLog((String) msg.obj, -33024);
			ret_val = true;
			break;
		/*----------------error log messages (red color)---------------*/
		case 3:
			appendLog((String) msg.obj, Color.RED);
			ret_val = true;
			break;
		/*----------------PHASE FINISHED---------------*/
		case 4:
			/* enable finish button */
			this.exitCode = Integer.parseInt((String) msg.obj);
			if(wizard != null) {
				wizard.setNextButtonText(StringIds.import_wizard_button_finish);
				wizard.setNextButtonEnabled(true);
			}
			ret_val = true;
			break;
		default:
			ret_val = false;
			break;
		}
		return ret_val;
	}

	private void appendLog(String text, int color) {
		// Color 0 means unstyled text. Any other value is applied as the foreground colour of the
		// whole appended text.
		if(color == 0) {
			/* Android default print color */
			logView.append(text);
		} else {
			SpannableString str = new SpannableString(text);
			str.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			logView.append(str);
		}
		// The scroll is posted so it runs after the new text has been laid out. Scrolling
		// immediately would stop short of the new end.
		logScroll.post(new Runnable() {
			public void run() {
				logScroll.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
	/**
	 * simply return exitcode ... 
	 */
	public int getExitCode() {
		// Stays 0 until the finished message has arrived.
		return exitCode;
	}
}

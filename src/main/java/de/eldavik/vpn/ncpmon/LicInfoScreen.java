/*
 * Displays the installed product, version, licensed version, serial and license type. onCreate
 * looks up the text views, and onResume binds the monitor service and hides the license rows when
 * LicenseCheck reports a restricted license. Once the service connects and its library is ready,
 * showLicenseInfo fills the views from GetLicInfo and the library's licState. onPause unbinds the
 * service.
 */
package de.eldavik.vpn.ncpmon;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ncpmonlibLicInfo;

@SuppressWarnings("deprecation")
public class LicInfoScreen extends ConnActivity {
	private TextView productNameView = null;
	private TextView productNameView2 = null;
	private TextView versionView = null;
	private TextView licensedVersionView = null;
	private TextView licProductView = null;
	private TextView licVersionView = null;
	private TextView serialView = null;
	private TextView licTypeView = null;
	private TextView licenseView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		
		setContentView(LayoutIds.licinfo);
		productNameView = (TextView) findViewById(ViewIds.txtInstProduct);
		productNameView2 = (TextView) findViewById(ViewIds.txtInstProduct2);
		versionView = (TextView) findViewById(ViewIds.txtInstVersion);
		licensedVersionView = (TextView) findViewById(ViewIds.txtLicLicensedVersion);
		licProductView = (TextView) findViewById(ViewIds.txtLicProduct);
		licVersionView = (TextView) findViewById(ViewIds.txtLicVersion);
		serialView = (TextView) findViewById(ViewIds.txtLicSerial);
		licTypeView = (TextView) findViewById(ViewIds.txtLicType);
		licenseView = (TextView) findViewById(ViewIds.txtLicense);
		licenseView.setOnClickListener(new LicenseButtonListener(this));		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!bindMonService()) {
			Log.v ("LicInfoScreen", "----------> Bind Service failed");
		}

		// Hidden rows are still filled by showLicenseInfo, but they stay invisible.
		if (LicenseCheck.getInstance ().isRestricted ()) {
			licensedVersionView.setVisibility (View.GONE);
			licProductView.setVisibility (View.GONE);
			licVersionView.setVisibility (View.GONE);
			serialView.setVisibility (View.GONE);
			licTypeView.setVisibility (View.GONE);
		}		
	}
	
	@Override
	protected void onPause() {
		if (monService != null || monBound) {
			unbindMonService();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onNcpMonServiceConnected() {
		// The views are filled only once the library is ready. Otherwise they keep the text from
		// the layout.
		if (monService.isMonLibReady() == true) {
			monReady = true;
			showLicenseInfo ();
		}
	}
	
	// private methods
	
	private void showLicenseInfo()  {
		ncpmonlibLicInfo licenseInfo;
		int state;
		String appendix;
		
		licenseInfo = monService.monLib.GetLicInfo();
		// Two sources are combined: licenseInfo.state picks editions and suffixes, while state,
		// the library's licState, picks the full-version text.
		state = monService.monLib.statData.licState;        
		
		if(licenseInfo == null)  {
			Log.v( "LicInfoScreen","get lic info failed");
			return;
		}

		productNameView.setText(licenseInfo.productName);
		
		if(LicenseCheck.getInstance ().isExtendedLicense()) {
			// For extended licenses, state 1 or 2 shows the volume label and 10 shows the
			// enterprise label. Any other value disables the second product view.
			if (licenseInfo.state == 1 || licenseInfo.state == 2) {
				productNameView2.setText("(Volume License Edition)");
			}
			else if (licenseInfo.state == 10) {
				productNameView2.setText("(Enterprise Edition)");
			} else
				productNameView2.setEnabled(false);   
		}

		appendix = licenseInfo.versionExt;
		// verSw is split into hundreds and remainder. For example, 1203 prints as "12.3" and 1230
		// prints as "12.30".
		versionView.setText(getString(StringIds.licInfoScreenVersion) + " " + licenseInfo.verSw / 100 + "." + licenseInfo.verSw % 100 + " " + appendix);
		licProductView.setText("");
		
		if (licenseInfo.isTestVer) {
			licVersionView.setText(getString(StringIds.licInfoScreenVersion) + ": ---");
		} else{
			licVersionView.setText(getString(StringIds.licInfoScreenVersion) + " " + licenseInfo.verLic / 100 + "." + licenseInfo.verLic % 100);
		}
		
		serialView.setText(getString(StringIds.licInfoScreenSerial) + ": " + licenseInfo.serNr);
		
		// For test versions with no seconds left, the message is chosen by valid first and then by
		// state.
		if(licenseInfo.isTestVer) {
			if(licenseInfo.secToRun == 0) {
				if(licenseInfo.valid == 2) {
					licTypeView.setText(getString(StringIds.licInfoScreenTrialNotStarted));
				} else if(licenseInfo.state == 0) {
					licTypeView.setText(getString(StringIds.licInfoScreenTrialExpired));
				} else if(licenseInfo.state == 1) {
					licTypeView.setText(getString(StringIds.licInfoScreenLlsPrepared));
				} else if(licenseInfo.state == 2) {
					licTypeView.setText(getString(StringIds.licInfoScreenLicRevoked));
				} else {
					licTypeView.setText(getString(StringIds.licInfoScreenTrialExpired));
				}
			} else {	
				// Adding half a day rounds to the nearest day. For example, 129600 seconds plus
				// 43200 is 172800, which divided by 86400 shows 2 days.
				int days = (licenseInfo.secToRun + 43200)/(24*3600);
				licTypeView.setText(String.format(getString(StringIds.licInfoScreenTrialValidDays), days));
			}
		}else {
			// Any licState other than 0, 1 or 2 leaves the license type view unchanged.
			if(state == 0) {
				appendix = getString(StringIds.licInfoScreenFullVersion);

				// A nonzero state appends the SEM text for 10 and the license server text for any
				// other value.
				if(licenseInfo.state != 0) {
					if (licenseInfo.state == 10)
						appendix = appendix + " " + getString(StringIds.licInfoScreenSEM);
					else
						appendix = appendix + " " + getString(StringIds.licInfoScreenLServer);
				}
				
				licTypeView.setText(appendix);
			}
			if(state == 1) {
				if (licenseInfo.state != 10) {
					licTypeView.setText(getString(StringIds.licInfoScreenCheckValid));
				}else {
					licTypeView.setText(getString(StringIds.licInfoScreenNotSemBind));
				}				
			}
			if(state == 2) {
				licTypeView.setText(getString(StringIds.licInfoScreenLicRevoked));
			}
		}
	}
}

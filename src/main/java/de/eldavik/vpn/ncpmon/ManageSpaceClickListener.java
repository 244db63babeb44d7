/*
 * Clears the app data chosen by ManageSpaceActivity's check boxes: the entries directly inside the
 * cacerts, certs and logs folders under the app's files directory, and the ncpphone.cfg and
 * ncpdebug files there. It then closes the activity.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

import java.io.File;

import de.eldavik.vpn.NcpUtils;

class ManageSpaceClickListener implements android.view.View.OnClickListener {
	final ManageSpaceActivity activity;
	
	ManageSpaceClickListener(ManageSpaceActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String basePath = activity.getFilesDir().getAbsolutePath();
		
		if(activity.cacertsBox.isChecked()) {
			File f = new File(basePath+"/cacerts");
			
			// listFiles returns null when the folder does not exist, and in that case nothing is
			// deleted.
			File[] files = f.listFiles();
			if(files != null) {
				for(File file: files) {
					NcpUtils.deleteFile(file.getAbsolutePath());
				}
			}
		}
		
		if(activity.certsBox.isChecked()) {
			File f = new File(basePath+"/certs");
			
			File[] files = f.listFiles();
			if(files != null) {
				for(File file: files) {
					NcpUtils.deleteFile(file.getAbsolutePath());
				}
			}
		}
		
		if(activity.logsBox.isChecked()) {
			File f = new File(basePath+"/logs");

			File[] files = f.listFiles();
			if(files != null) {
				for(File file: files) {
					NcpUtils.deleteFile(file.getAbsolutePath());
				}
			}
		}
		
		if(activity.configBox.isChecked()) {
			NcpUtils.deleteFile(basePath + "/ncpphone.cfg");
		}
		
		if(activity.debugBox.isChecked()) {
			NcpUtils.deleteFile(basePath + "/ncpdebug");
		}
		
		// Call finish
		activity.finish();
	}
}

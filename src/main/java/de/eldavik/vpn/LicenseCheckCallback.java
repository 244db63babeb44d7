/*
 * Handles the three outcomes of a license check through the shared VpnMonService. An allow result
 * is checked again against service.lastWakeTime and service.pendingCount and becomes a refusal if
 * either check fails. Error and refusal both keep launching the main activity until
 * service.mainActivityActive is set, then broadcast an intent limited to this package. A refusal
 * also posts message 5 to service.handler first.
 */
package de.eldavik.vpn;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.valtavo.exception.m;
import com.valtavo.exception.n;

class LicenseCheckCallback implements m {
	final VpnMonService service;
	
	LicenseCheckCallback(VpnMonService mon_service) {
		service = mon_service;
	}
	
	@Override
	public void a(int reason) {
		Log.v("NcpMonService", "License check result: allow");
		service.logMessage("License check result: allow");
		
		// Example: a result 1500 ms after lastWakeTime is under the 2000 ms bound and counts as
		// refused.
		if (System.currentTimeMillis() - service.lastWakeTime < (2 * 1000)) {
			Log.v("NcpMonService", "License check result: t check failed");
			service.logMessage("License check result: t check failed");
			b(reason);
		}
		
		// The two checks are independent, so when both fail b runs twice.
		if (reason != service.pendingCount) {
			Log.v("NcpMonService", "License check result: r check failed");
			service.logMessage("License check result: r check failed");
			b(reason);
		}		
	}
		
	@Override
	public void a(n exception, int reason) {
		Log.e("NcpMonService", String.format("License check result: error(%1$s)", exception));
		service.logMessage(String.format("License check result: error (%1$s)", exception));
		
		// Blocks the calling thread, relaunching the activity every two seconds until the flag is
		// set.
		while (!service.mainActivityActive) {
			Log.e("NcpMonService", "License check result: start main activity");
			launchMainActivity();
			try {
				Thread.sleep(2000);			
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Intent licError = new Intent();					
		licError.setAction("de.eldavik.vpn.monservice.custom.intent.action.LICCHECKERROR");
		licError.putExtra("de.eldavik.vpn.monservice.custom.intent.action.LICCHECKERRORCODE", String.format("%1$s", exception));
		// setPackage keeps the broadcast inside this app's own package.
		licError.setPackage(service.context.getPackageName());		
		service.context.sendBroadcast(licError);						
	}
	
	@Override
	public void b(int reason) {
		Log.e("NcpMonService", "License check result: dont allow");
		service.logMessage("License check result: dont allow");
		
		if (service.handler != null) {
			Message msg = Message.obtain();
			msg.what = 5;
			service.handler.sendMessage(msg);
		} else {
			Log.e("NcpMonService", "dontAllow: handler not available");
		}
		
		while (!service.mainActivityActive) {
			Log.e("NcpMonService", "License check result: start main activity");
			launchMainActivity();
			
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Intent licError = new Intent();					
		licError.setAction("de.eldavik.vpn.monservice.custom.intent.action.LICCHECKDONTALLOW");
		licError.setPackage(service.context.getPackageName());
		service.context.sendBroadcast(licError);
	}
	
	private void launchMainActivity() {
		Intent startMainActivity = new Intent();
		startMainActivity.setAction(Intent.ACTION_MAIN);
		startMainActivity.addCategory(Intent.CATEGORY_LAUNCHER);
		startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Without mainScreenClass the component is cleared and the launcher intent resolves by
		// action and category alone.
		ComponentName cn = service.mainScreenClass != null ? new ComponentName(service.context, service.mainScreenClass) : null;
		startMainActivity.setComponent(cn);
		service.context.startActivity(startMainActivity);
	}
}

/*
 * Turns two broadcast actions into service calls. The widget action calls connect at once. The
 * profile action reads the PROFILE_NAME and optional PIN extras and confirms the profile exists.
 * It then toggles: the active profile is connected from state 0 and disconnected from states 1 to
 * 3. Any other profile is disconnected, selected and handed to a WidgetConnectTask, which waits
 * for state 0 and sends the widget action back through the first branch here.
 */
package de.eldavik.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class ConnectIntentReceiver extends BroadcastReceiver {
	final VpnMonService service;
	
	public ConnectIntentReceiver(VpnMonService a_service) {
		super();
		service = a_service;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (intent.getAction().equals("de.eldavik.vpn.monservice.custom.intent.action.USERCONNECT_WIDGET")) {
				service.connect();
			}
			
			if (intent.getAction().equals("de.eldavik.vpn.monservice.intent.action.CONNECTPROFILE")) {
				String profileName = null;
				String pin = null;
				
				// In legacy license mode the profile action is ignored entirely.
				if (LicenseCheck.getInstance().isLegacy()) {
					Log.e("NcpMonService", "Got connect intent - KNOX client does not support widget connect / disconnect");
					return;
				}
				
				profileName = intent.getStringExtra("PROFILE_NAME");
				if (profileName == null) {
					Log.e("NcpMonService", "Got connect intent without profile name");
					return;
				}
				if (profileName.equals("")) {
					Log.e("NcpMonService", "Got connect intent with empty profile name");
					return;
				}
				
				// A missing PIN is only logged; the connect then proceeds without one.
				pin = intent.getStringExtra("PIN");
				if (pin == null) {
					Log.i("NcpMonService", "Got connect intent without pin");
				}
				
				if (service.monLib == null) {
					Log.e("NcpMonService", "Got connect intent - monlib does not exist");
					return;
				}

				// check if profile exists
				List profileList = service.getProfileList();
				if (profileList == null) {
					Log.e("NcpMonService", "Got connect intent - get profile list failed");
					return;
				}
				
				boolean bFound = false;
				for (Iterator it = profileList.iterator(); it.hasNext();) {
					String currentPN = (String)it.next();
					if (currentPN.equals(profileName))
						bFound = true;
				}
				
				if (!bFound) {
					Log.e("NcpMonService", "Got connect intent - profile does not exist");
					return;
				}
				
				// profile already selected -> connect or disconnect depending on state
				if (profileName.equals(service.getActiveUserName())) {
					// Only state 0 leads to a connect; states 1, 2 and 3 all disconnect, and any
					// other value does nothing.
					if (service.connState == 0) {
						Log.i("NcpMonService", "Connect Intent State 0 -> Connect");
						service.selectProfile(profileName);
						if (pin != null){
							// The PIN goes in through the PIN dialog's closing call, and the
							// one-second sleep, which blocks the receiving thread, gives it time
							// before connect.
							service.pinDialogClosed(1, pin);
							try { Thread.sleep(1000); } 
							catch (InterruptedException e) { e.printStackTrace(); }
						}
						
						service.connect();
					} else if (service.connState == 1) {
						Log.i("NcpMonService", "Connect Intent State 1 -> Disconnect");
						service.disconnect();
					} else if (service.connState == 2) {
						Log.i("NcpMonService", "Connect Intent State 2 -> Disconnect");
						service.disconnect();
					} else if (service.connState == 3) {
						Log.i("NcpMonService", "Connect Intent State 3 -> Disconnect");
						service.disconnect();
					}
				} else {
					// profile not selected -> disconnect, select it and connect once disconnected
					Log.i("NcpMonService", "Connect Intent Profile not selected -> Connect");
					// The connect cannot follow the disconnect at once, since the state must first
					// return to 0, so the waiting moves to a separate thread.
					service.disconnect();
					service.selectProfile(profileName);
					if (pin != null){
						service.pinDialogClosed(1, pin);
						try { Thread.sleep(1000); } 
						catch (InterruptedException e) { e.printStackTrace(); }					
					}
					
					Thread wct = new Thread(new WidgetConnectTask(this, context));
					wct.start();					
				}
			}
		}
	}
}

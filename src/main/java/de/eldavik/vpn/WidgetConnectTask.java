/*
 * Waits on its own thread, polling connState once a second until it reads 0, then broadcasts the
 * widget connect action within this app's package so ConnectIntentReceiver calls connect.
 */
package de.eldavik.vpn;

import android.content.Context;
import android.content.Intent;

class WidgetConnectTask implements Runnable {
	final ConnectIntentReceiver receiver;
	private Context context;
	
	public WidgetConnectTask(ConnectIntentReceiver a_receiver, Context a_context) {
		receiver = a_receiver;
		context = a_context;
	}
	
	
	@Override
	public void run() {
		while ((receiver.service.connState != 0))
		{				
			try { Thread.sleep(1000); }
			catch (InterruptedException e) { e.printStackTrace(); }
		}
		
		Intent intent = new Intent("de.eldavik.vpn.monservice.custom.intent.action.USERCONNECT_WIDGET");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
}

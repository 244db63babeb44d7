/*
 * Runs the profile import off the UI thread and forwards its log events and final exit code to the
 * progress page as Handler messages, codes 0 to 3 for log levels and 4 for the end.
 */
package de.eldavik.vpn.ncpmon;

import android.os.Message;

import de.eldavik.vpn.EventHandler;

public class ImportProgressTask implements EventHandler, Runnable {

	final ImportProgressFragment fragment;
	
	ImportProgressTask(ImportProgressFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The listener is set before integrate starts, so no log event of the run is missed.
		fragment.wizard.importer.setLogListener(this);
		int exitCode = fragment.wizard.importer.integrate(fragment.selectedResults);
		
		Message endmessage = Message.obtain();
		endmessage.what = 4;
		endmessage.obj = new String(exitCode + "");
		
		fragment.handler.sendMessage(endmessage);
	}

	@Override
	public int handleEvent(int type, String msg) {
		Message m = Message.obtain();
		// Example: type 1 becomes code 1, 100 becomes 2, 1500 becomes 3 and 50 falls back to 0;
		// the return value is always 0.
		if (type == 0) {
			m.what = 0;
		} else if (type == 1) {
			m.what = 1;
		} else if (type == 100) {
			m.what = 2;
		} else if (type >= 1000) {
			m.what = 3;
		} else {
			/* other message types are shown as debug output */
			m.what = 0;
		}
		m.obj = msg;
		fragment.handler.sendMessage(m);
		return 0;
	}

}

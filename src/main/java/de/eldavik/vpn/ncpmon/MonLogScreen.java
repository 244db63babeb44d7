/*
 * Reads the whole of today's log file into a text view and then scrolls to its end. A Timer runs
 * LogPollTimerTask every second after a one-second delay, and a Handler made in onCreate carries
 * the refresh and scroll runnables. Polling runs only between onResume and onPause, and only while
 * the running flag is set; the menu toggles that flag. shownLength holds the size last shown, so
 * refreshLog skips reading a file that has not changed.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.MenuIds;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;

/**
 * Shows today's log file of the monitor and reads it again every second while the log runs. The
 * menu stops and starts that and switches to the trace screen.
 */
public class MonLogScreen extends Activity {
	public Handler handler;
	public Runnable refreshRunnable;
	public ScrollView logScrollView;
	private TextView logBody;
	private Timer pollTimer = null;
	private boolean running = true;
	/**
	 * -1 can never equal a file length, so the first refreshLog always updates the view, even when
	 * the file is missing (length 0 gives empty text).
	 */
	private long shownLength = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.log);
		logScrollView = (ScrollView)findViewById(ViewIds.logScrollView);
		logBody = (TextView)findViewById(ViewIds.logBody);
		handler = new Handler();
		refreshRunnable = new LogRefreshRunnable(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes at once on every resume, so the view is current even while polling is switched
		// off.
		refreshLog();
		if (running)
			startPolling();
	}

	@Override
	protected void onPause() {
		stopPolling();
		super.onPause();
	}

	private void startPolling() {
		// Any earlier timer is cancelled first, so two timers never poll together.
		stopPolling();
		pollTimer = new Timer();
		pollTimer.schedule(new LogPollTimerTask(this), 1000, 1000);
	}

	private void stopPolling() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		// Also drops a refresh already queued on the handler, so none runs after pause.
		handler.removeCallbacks(refreshRunnable);
	}

	public void refreshLog() {
		File logFile = new File(NcpUtils.logDir + "/" + NcpUtils.currentLogFileName());
		long length = logFile.exists() ? logFile.length() : 0;
		// Change is detected by size alone: a file of the same length as the one shown is not read
		// again.
		if (length == shownLength)
			return;

		String text = "";
		if (length > 0) {
			// One buffer of the file's size at this moment; the loop below fills it.
			byte[] buf = new byte[(int)length];
			try {
				FileInputStream in = new FileInputStream(logFile);
				try {
					int read = 0;
					// read may return fewer bytes than asked, so this loops; a negative count (end
					// of file, for example after the file shrank) stops early, and only the bytes
					// read are decoded.
					while (read < buf.length) {
						int n = in.read(buf, read, buf.length - read);
						if (n < 0)
							break;
						read += n;
					}
					text = new String(buf, 0, read, "UTF-8");
				} finally {
					in.close();
				}
			} catch (IOException e) {
				Log.e("NcpMon LogScreen", "Read log file failed: " + e.getMessage());
				// shownLength is left unchanged here, so the next poll tries the read again.
				return;
			}
		}
		shownLength = length;
		logBody.setText(text);
		// The scroll is posted to run later on the handler's thread, after setText has returned.
		handler.post(new LogScrollToEndRunnable(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(MenuIds.log_options, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(ViewIds.logMenuStartStop);
		if (item != null)
			item.setTitle(running ? StringIds.logTxtStop : StringIds.logTxtStart);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.logMenuStartStop) {
			// Starting refreshes at once and then polls every second; stopping cancels the timer
			// and any queued refresh.
			running = !running;
			if (running) {
				refreshLog();
				startPolling();
			}
			else {
				stopPolling();
			}
			return true;
		}
		else if (id == ViewIds.logMenuShowType) {
			startActivity(new Intent(this, TraceScreen.class));
			// Finishing replaces this screen with the trace screen instead of stacking both.
			finish();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}

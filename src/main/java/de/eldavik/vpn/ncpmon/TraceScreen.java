/*
 * Shows the VPN engine's trace text and lets the user start, stop and clear it and change the
 * debug level of each part. On connect, service and serviceBound are copied from ConnActivity's
 * monitor binding; they are dropped on pause or disconnect, and every engine call checks them
 * first. While a trace runs, the refresh runnable calls refreshTrace, which appends what
 * dumpVpnState returns and posts a scroll. The start/stop button gets a new listener at each
 * change, so the one button toggles.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.MenuIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.VpnMonService;

/**
 * Shows the engine's trace: start and stop it, clear it and set the debug levels of the driver,
 * ppp and capi parts. While the trace runs, the new trace text is fetched every second.
 */
public class TraceScreen extends ConnActivity {
	/**
	 * A copy of monService and monBound, kept only between connect and pause or disconnect.
	 */
	public VpnMonService service;
	public boolean serviceBound;
	public Handler refreshHandler;
	public ScrollView scrollView;
	/**
	 * Filled from getDebugLevel(1), (2) and (3) on every connect; they keep their last values
	 * while unbound and are 0 before the first connect.
	 */
	public int driverDebugLevel;
	public int pppDebugLevel;
	public int capiDebugLevel;
	private TextView traceBody;
	private Button startStopButton;
	private Runnable refreshRunnable;
	/**
	 * Survives pause and resume of this instance, so a reconnect restarts refreshing only if a
	 * trace was running.
	 */
	private boolean tracing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.trace);
		scrollView = (ScrollView)findViewById(ViewIds.logScrollView);
		traceBody = (TextView)findViewById(ViewIds.logBody);
		startStopButton = (Button)findViewById(ViewIds.logBtnStartStop);
		startStopButton.setOnClickListener(new TraceStartListener(this));
		findViewById(ViewIds.logBtnClear).setOnClickListener(new TraceUpdateListener(this));
		findViewById(ViewIds.logBtnLogLevel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LogLevelDialog(TraceScreen.this, TraceScreen.this, new DebugLevelsApplyListener(TraceScreen.this)).show();
			}
		});

		refreshHandler = new Handler();
		refreshRunnable = new TraceRefreshRunnable(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bindMonService())
			Log.e("NcpMon TraceScreen", "Bind monitor service failed");
	}

	@Override
	protected void onPause() {
		// Refreshes are stopped before unbinding, and the copied reference is cleared so later
		// button presses return early.
		refreshHandler.removeCallbacks(refreshRunnable);
		unbindMonService();
		service = null;
		serviceBound = false;
		super.onPause();
	}

	@Override
	protected void onNcpMonServiceConnected() {
		service = monService;
		serviceBound = monBound;
		monReady = monService.isMonLibReady();
		// the level dialog starts from the levels in force
		driverDebugLevel = service.getDebugLevel(1);
		pppDebugLevel = service.getDebugLevel(2);
		capiDebugLevel = service.getDebugLevel(3);
		refreshHandler.removeCallbacks(refreshRunnable);
		// Without a running trace the shown text stays as it was and no refresh is scheduled.
		if (tracing)
			refreshRunnable.run();
	}

	@Override
	protected void onNcpMonServiceDisconnected() {
		refreshHandler.removeCallbacks(refreshRunnable);
		service = null;
		serviceBound = false;
	}

	public static void appendTrace(TraceScreen screen, String text) {
		screen.traceBody.append(text);
		// The scroll is posted to the handler, so it runs after this call returns, with the
		// appended text already in the view.
		screen.refreshHandler.post(new TraceScrollRunnable(screen));
	}

	// appends the trace text the engine collected since the last call
	public void refreshTrace() {
		if (service == null || !serviceBound)
			return;
		String trace = service.dumpVpnState();
		// An empty dump means no new text since the last call, and nothing is appended.
		if (trace.length() > 0)
			appendTrace(this, trace);
	}

	// start, stop and clear go to part 1 (driver), so the engine's own start and stop lines are traced
	public void startTrace() {
		// Starting is abandoned with the button unchanged when the service is missing or
		// setVpnCoreParam(1, 1, 0) returns false.
		if (service == null || !serviceBound || !service.setVpnCoreParam(1, 1, 0))
			return;
		tracing = true;
		startStopButton.setText(StringIds.logTxtStop);
		startStopButton.setOnClickListener(new TraceStopListener(this));
		refreshHandler.removeCallbacks(refreshRunnable);
		refreshRunnable.run();
	}

	public void stopTrace() {
		if (service == null || !serviceBound)
			return;
		// The result of the stop call is not checked; once bound, the button always returns to
		// Start.
		service.setVpnCoreParam(1, 0, 0);
		refreshHandler.removeCallbacks(refreshRunnable);
		// A last refreshTrace after the callbacks are removed picks up the text produced up to the
		// stop.
		refreshTrace();
		tracing = false;
		startStopButton.setText(StringIds.logTxtStart);
		startStopButton.setOnClickListener(new TraceStartListener(this));
	}

	// the clear button: empties the engine's trace buffer and the text shown
	public void clearTrace() {
		if (service == null || !serviceBound)
			return;
		// Value 2 for part 1 clears the engine's buffer; the view is emptied whatever the call
		// returns.
		service.setVpnCoreParam(1, 2, 0);
		traceBody.setText("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(MenuIds.log_options, menu);
		// The shared log options menu hides its start/stop item, because the button does that
		// here, and relabels the show-type item.
		menu.findItem(ViewIds.logMenuStartStop).setVisible(false);
		menu.findItem(ViewIds.logMenuShowType).setTitle(StringIds.logTxtShowTypeLog);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == ViewIds.logMenuShowType) {
			// This screen finishes after starting the log screen, so it does not stay on the back
			// stack beneath it.
			startActivity(new Intent(this, MonLogScreen.class));
			finish();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}

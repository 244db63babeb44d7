/*
 * Displays connection statistics taken from the monitor service and repaints them through a
 * refresh runnable. The service is bound in onResume and unbound in onPause. The connect callback
 * records whether the monitor library is ready and runs the refresh at once, and refreshStatistics
 * turns the counters into text with formatTime and formatBytes.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ncpmonlibStatisticData;

/**
 * Shows the monitor's statistics (statData), refreshed every second while the screen is shown.
 */
public class StatisticsScreen extends ConnActivity {
	public Handler refreshHandler;
	private Runnable refreshRunnable;
	private TextView timeOnlineText;
	private TextView timeoutText;
	private TextView totalTxText;
	private TextView totalRxText;
	private TextView vpnIpText;
	private TextView securityModeText;
	private TextView encryptionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.statistics);
		timeOnlineText = (TextView)findViewById(ViewIds.statValTimeOnline);
		timeoutText = (TextView)findViewById(ViewIds.statValTimeout);
		totalTxText = (TextView)findViewById(ViewIds.statValTotalTx);
		totalRxText = (TextView)findViewById(ViewIds.statValTotalRx);
		vpnIpText = (TextView)findViewById(ViewIds.statValVpnIp);
		securityModeText = (TextView)findViewById(ViewIds.statValSecurityMode);
		encryptionText = (TextView)findViewById(ViewIds.statValEncryption);

		refreshHandler = new Handler();
		refreshRunnable = new StatisticsRefreshRunnable(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bindMonService())
			Log.e("NcpMon Statistics", "Bind monitor service failed");
	}

	@Override
	protected void onPause() {
		// Pending refreshes are removed before unbinding, so none runs against a service that is
		// going away.
		refreshHandler.removeCallbacks(refreshRunnable);
		unbindMonService();
		super.onPause();
	}

	@Override
	protected void onNcpMonServiceConnected() {
		monReady = monService.isMonLibReady();
		// Clears any queued run before calling it directly, so a reconnect does not leave a second
		// pending run.
		refreshHandler.removeCallbacks(refreshRunnable);
		refreshRunnable.run();
	}

	@Override
	protected void onNcpMonServiceDisconnected() {
		refreshHandler.removeCallbacks(refreshRunnable);
	}

	public void refreshStatistics() {
		// Until the service is bound and its library is ready, the views keep their last text.
		if (monService == null || !monBound || !monReady)
			return;

		ncpmonlibStatisticData stat = monService.getStatData();
		timeOnlineText.setText(formatTime(stat.onlineTime));
		timeoutText.setText(formatTime(stat.timeout));
		totalTxText.setText(formatBytes(this, stat.bytesTx));
		totalRxText.setText(formatBytes(this, stat.bytesRx));
		vpnIpText.setText(stat.vpnIp);
		securityModeText.setText(stat.securityMode);
		encryptionText.setText(stat.encryption);
	}

	// seconds as h:mm:ss
	static String formatTime(int seconds) {
		// Example: 3725 seconds gives 1, 2 and 5, shown as "1:02:05"; hours do not wrap, so 90000
		// shows "25:00:00".
		return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	// byte counts below 10 KByte in Byte, below 10 MByte in KByte, above in MByte
	static String formatBytes(Context context, long bytes) {
		// The limits are 10240 and 10485760 bytes; integer division truncates, so 20000 bytes
		// shows as 19 KByte and 10485760 as 10 MByte.
		if (bytes < 10 * 1024)
			return bytes + " " + context.getString(StringIds.statTxtByte);
		if (bytes < 10 * 1024 * 1024)
			return (bytes / 1024) + " " + context.getString(StringIds.statTxtKByte);
		return (bytes / (1024 * 1024)) + " " + context.getString(StringIds.statTxtMByte);
	}
}

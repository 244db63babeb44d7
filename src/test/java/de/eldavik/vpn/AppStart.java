/*
 * Runs the app under Robolectric and prints the launcher screen as text. start brings the host
 * services up through TestHost and builds MainScreen through its full lifecycle. It then lets the
 * main looper run two seconds of clock time so the monitor can report a state. Finally it walks
 * the view tree with describe and turns connState into a word.
 */
package de.eldavik.vpn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import de.eldavik.vpn.ncpmon.MainScreen;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README), not part of the test suite: does the host's part as Android would
 * (creates NcpVpnService, serves its binder to bindService), launches the launcher activity and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		TestHost.start();
		MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the monitor's timer reports the state
		StringBuilder out = new StringBuilder("\n=== " + screen.getTitle() + " ===\n");
		describe(screen.getWindow().getDecorView(), out);
		// Indexed by connState, so 0 prints disconnected and 4 prints logical tunnel; a value
		// outside 0..4, such as a negative one before any report, prints as not reported yet.
		String[] states = { "disconnected", "connection pending", "connected", "expired", "logical tunnel" };
		out.append("Status: ").append(screen.connState >= 0 && screen.connState < states.length
				? states[screen.connState] : "not reported yet").append('\n');
		System.out.println(out);
	}

	/**
	 * Depth-first walk that appends one line per visible leaf; an invisible view hides its whole
	 * subtree. The checks run in order, so a Switch, itself a TextView, prints its state, and a
	 * Spinner, itself a ViewGroup, prints its items without its children being walked.
	 */
	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			out.append("Profiles:");
			// The selected item is bracketed: three profiles with position 1 selected print
			// "Profiles: A [B] C". A null adapter prints only the label.
			for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
				out.append(i == spinner.getSelectedItemPosition() ? " [" : " ").append(spinner.getAdapter().getItem(i))
						.append(i == spinner.getSelectedItemPosition() ? "]" : "");
			}
			out.append('\n');
		} else if (view instanceof Switch) {
			out.append("Switch: ").append(((Switch) view).isChecked() ? "on" : "off").append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

/*
 * Settings page whose entries are rebuilt every time it resumes: a root screen loaded from an XML
 * resource gets two entries, each a nested PreferenceScreen that, when tapped, starts an activity,
 * one for the profile list and one for the path finder configuration, with its title taken from a
 * string resource.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.XmlIds;

public class SettingsFragment extends PreferenceFragment { 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading the XML creates the root screen that updatePreferenceScreen later fetches;
		// without it getPreferenceScreen would return null.
		this.addPreferencesFromResource(XmlIds.empty_preference_fragment);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
        super.onResume();
        updatePreferenceScreen();
	}

	private void updatePreferenceScreen() {
		Activity activity = this.getActivity();
        PreferenceManager pm = this.getPreferenceManager();
        PreferenceScreen rootScreen = this.getPreferenceScreen();
        // Clearing first keeps repeated resumes from adding the two entries again.
        rootScreen.removeAll();
        PreferenceScreen profileConfScreen = pm.createPreferenceScreen(activity);
        Intent profileConfIntent = new Intent(activity, ProfileListActivity.class);
        // A PreferenceScreen with an intent launches that activity when tapped instead of opening
        // a nested list.
        profileConfScreen.setIntent(profileConfIntent);
        profileConfScreen.setTitle(this.getString(StringIds.configure_preference_profiles));
        rootScreen.addPreference(profileConfScreen);

        PreferenceScreen pathfinderConfScreen = pm.createPreferenceScreen(activity);
        Intent pathfinderConfIntent = new Intent(activity, PathFinderConfigActivity.class);
        pathfinderConfScreen.setIntent(pathfinderConfIntent);
        pathfinderConfScreen.setTitle(this.getString(StringIds.configure_preference_pathfinder));
        rootScreen.addPreference(pathfinderConfScreen);
	}
}

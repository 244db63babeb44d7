/*
 * Lists the profiles held by the hosting ProfileListActivity as checkboxes. The user can delete
 * the checked ones, clear saved passwords, or open a profile for editing. The host must be a
 * ProfileListActivity because every call to it is cast to that type. Each rebuild recreates the
 * checkboxes unchecked, and every check change recounts the boxes to enable or disable the delete
 * button.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.XmlIds;

import java.util.List;

/**
 * Shows one checkbox per profile name, with delete and reset-password buttons appended below the
 * list. It listens to its own checkboxes; a long press on a profile opens it in the editor.
 */
public class ProfileListFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
	AdapterView.OnItemLongClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Starts from an empty preference screen; the checkboxes are added in code.
		addPreferencesFromResource(XmlIds.empty_preference_fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cast relies on the superclass view being a LinearLayout; both buttons are appended
		// after the list inside it.
		LinearLayout profileListLayout = (LinearLayout)super.onCreateView(inflater, container, savedInstanceState);
		this.deleteButton = new Button(this.getActivity().getApplicationContext());
		this.deleteButton.setText(StringIds.configure_preference_delete_btn);
		profileListLayout.addView(this.deleteButton);
		this.deleteButton.setOnClickListener(new DeleteButtonClickListener(this));

		this.resetPasswordButton = new Button(this.getActivity().getApplicationContext());
		this.resetPasswordButton.setText(StringIds.configure_preference_resetpw);
		profileListLayout.addView(this.resetPasswordButton);
		this.resetPasswordButton.setOnClickListener(new ResetPasswordClickListener(this));

		((ListView)profileListLayout.findViewById(android.R.id.list)).setOnItemLongClickListener(this);

		return profileListLayout;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rebuilding on each resume shows the activity's current names, for example after
		// returning from the profile editor.
		reloadProfileList();
	}

	/**
	 * Deletes by checkbox title, so each title must equal its profile name.
	 */
	final void deleteSelectedProfiles()
	{
		int i;
		final PreferenceScreen ps = getPreferenceScreen();

		for(i = 0 ; i < ps.getPreferenceCount() ; i++)
		{
			final Preference p = ps.getPreference(i);
			if(p instanceof CheckBoxPreference)
			{
				final CheckBoxPreference cbp = (CheckBoxPreference)p;
				// A failed delete returns false and is ignored; the reload below shows which
				// profiles remain.
				if(cbp.isChecked() == true)
				{
					((ProfileListActivity)this.getActivity()).deleteProfile(cbp.getTitle().toString());
				}
			}
		}

		((ProfileListActivity)this.getActivity()).loadProfileNames();
		// Runs after the activity has reloaded its names from the service, because this method
		// only reads the activity's cached list.
		reloadProfileList();
	}

	private void updateButtonStates()
	{
		int i;
		final PreferenceScreen ps = getPreferenceScreen();

		int checkBoxes = 0;
		int checkedBoxes = 0;

		for(i = 0 ; i < ps.getPreferenceCount() ; i++)
		{
			final Preference p = ps.getPreference(i);
			if(p instanceof CheckBoxPreference)
			{
				checkBoxes++;
				final CheckBoxPreference cbp = (CheckBoxPreference)p;
				if(cbp.isChecked() == true)
				{
					checkedBoxes++;
				}
			}
		}

		boolean activateDeleteBtn = false;

		// With 3 profiles, checking 1 or 2 enables delete, while 0 or 3 checked disables it. With
		// a single profile the button is never enabled, so it can never remove the last profile.
		if((checkedBoxes != 0) && (checkedBoxes != checkBoxes) && (checkBoxes > 1))
		{
			// Activate delete button only if at least one but not all are selected
			// and there is more than one profile
			activateDeleteBtn = true;
		}

		this.deleteButton.setEnabled(activateDeleteBtn);
	}

	private void reloadProfileList()
	{
		final List profileNames = ((ProfileListActivity)this.getActivity()).getProfileNames();
		// A null list leaves the existing checkboxes in place.
		if(profileNames == null)
		{
			Log.v("ProfileListFragment", "get profile list failed");
		}
		else
		{
		    final Activity a = this.getActivity();
		    // Clearing first avoids duplicate entries; any checks made before are lost.
		    this.getPreferenceScreen().removeAll();


			for(final String profileName: (List<String>)profileNames)
			{
				final CheckBoxPreference cbp = new CheckBoxPreference(a);
				cbp.setTitle(profileName);
				cbp.setOnPreferenceChangeListener(this);
				this.getPreferenceScreen().addPreference(cbp);
			}

			// Called after the rebuild, so with every box unchecked the delete button ends up
			// disabled.
			updateButtonStates();
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		((CheckBoxPreference)preference).setChecked(((Boolean)newValue).booleanValue());
		// The change listener runs before the preference stores its new value, so the state is set
		// by hand above for the count to see it.
		updateButtonStates();
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		final Object item = parent.getItemAtPosition(position);
		// Rows that are not checkboxes return false and keep the default handling.
		if(!(item instanceof CheckBoxPreference))
		{
			return false;
		}
		final Intent intent = new Intent(this.getActivity(), ProfileConfPrefScreen.class);
		// The editor receives the profile name under the "profileName" extra.
		intent.putExtra("profileName", ((CheckBoxPreference)item).getTitle().toString());
		startActivity(intent);
		return true;
	}

	/**
	 * Created in onCreateView, which runs before onResume rebuilds the list and updateButtonStates
	 * uses this button.
	 */
	private Button deleteButton = null;
	private Button resetPasswordButton = null;
}

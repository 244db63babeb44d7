/*
 * Forwards a click on the delete button to the profile list fragment, which then deletes every
 * checked profile.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener
{
	DeleteButtonClickListener(final ProfileListFragment fragment)
	{
		this.fragment = fragment;
	}

    @Override
    public void onClick(View whichView)
    {
    	this.fragment.deleteSelectedProfiles();
    }

    final ProfileListFragment fragment;
}

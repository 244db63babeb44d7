/*
 * Forwards a click on the reset-password button to the hosting ProfileListActivity, which asks for
 * confirmation before anything is cleared.
 */
package de.eldavik.vpn.ncpmon;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener
{
	ResetPasswordClickListener(final ProfileListFragment fragment)
	{
		this.fragment = fragment;
	}

    @Override
    public void onClick(View whichView)
    {
    	((ProfileListActivity)(this.fragment.getActivity())).showResetPasswordDialog();
    }

    final ProfileListFragment fragment;
}

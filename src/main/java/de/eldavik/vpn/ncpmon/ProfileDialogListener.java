/*
 * Dialog click listener tied to a ProfileConfPrefScreen. Its onClick takes no action for any
 * button, and the stored screen is never read.
 */
package de.eldavik.vpn.ncpmon;

import android.content.DialogInterface;

class ProfileDialogListener implements DialogInterface.OnClickListener
{
    final ProfileConfPrefScreen screen;

    ProfileDialogListener(final ProfileConfPrefScreen screen)
    {
        this.screen = screen;
    }

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
	}
}

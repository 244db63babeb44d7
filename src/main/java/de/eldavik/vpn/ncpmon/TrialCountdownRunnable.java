/*
 * Counts a trial dialog down by one second per run and shows the seconds left on all three
 * buttons. At zero it enables the buttons, labels the one given by closeButtonNumber as close, and
 * labels the other two for Google Play.
 */
package de.eldavik.vpn.ncpmon;

import de.eldavik.vpn.StringIds;

class TrialCountdownRunnable implements Runnable
{
	public TrialCountdownRunnable(final TrialDlg dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		// The count is decremented before it is tested. With secondsLeft at 3, the first two runs
		// show 2 and 1, and the third run enables the buttons.
		dialog.secondsLeft--;
		if(dialog.secondsLeft == 0)
		{
			dialog.firstButton.setEnabled(true);
			dialog.secondButton.setEnabled(true);
			dialog.thirdButton.setEnabled(true);
			// With a closeButtonNumber outside 1..3, the buttons are enabled but keep their last
			// countdown text.
			if(dialog.closeButtonNumber == 1)
			{
				dialog.firstButton.setText(dialog.getString(StringIds.trialDlgClose));
				dialog.secondButton.setText(dialog.getString(StringIds.trialDlgCloseGooglePlay));
				dialog.thirdButton.setText(dialog.getString(StringIds.trialDlgCloseGooglePlay));
			}
			else if(dialog.closeButtonNumber == 2)
			{
				dialog.firstButton.setText(dialog.getString(StringIds.trialDlgCloseGooglePlay));
				dialog.secondButton.setText(dialog.getString(StringIds.trialDlgClose));
				dialog.thirdButton.setText(dialog.getString(StringIds.trialDlgCloseGooglePlay));
			}
			else if(dialog.closeButtonNumber == 3)
			{
				dialog.firstButton.setText(dialog.getString(StringIds.trialDlgCloseGooglePlay));
				dialog.secondButton.setText(dialog.getString(StringIds.trialDlgCloseGooglePlay));
				dialog.thirdButton.setText(dialog.getString(StringIds.trialDlgClose));
			}
		}
		else
		{
			String txtCloseFmt = dialog.getString(StringIds.trialDlgCloseFormat);
			dialog.firstButton.setText(String.format(txtCloseFmt, dialog.secondsLeft));
			dialog.secondButton.setText(String.format(txtCloseFmt, dialog.secondsLeft));
			dialog.thirdButton.setText(String.format(txtCloseFmt, dialog.secondsLeft));
			// The runnable is reposted only while counting, so the loop stops by itself at zero.
			dialog.countdownHandler.postDelayed(this, 1000);
		}
	}

	final TrialDlg dialog;
}

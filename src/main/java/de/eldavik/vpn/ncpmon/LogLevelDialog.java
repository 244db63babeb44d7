/*
 * Dialog with three number pickers for the driver, PPP and CAPI debug levels, each limited to
 * 0..99. onStart loads the current levels from the trace screen each time the dialog is shown. The
 * positive button writes the picked values back into the screen and then calls the listener given
 * to the constructor, for example one that sends the levels to the service. Cancel leaves the
 * screen's values as they were.
 */
package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;

class LogLevelDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	public LogLevelDialog(final TraceScreen screen, Context context, DialogInterface.OnClickListener clickListener)
	{
		super(context);
		this.screen = screen;
		this.clickListener = clickListener;

		setTitle(StringIds.loglevelTxtTitle);

		// Get the layout inflator
		final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent because setView attaches it to the dialog.
		final View v = li.inflate(LayoutIds.loglevel, null);
		setView(v);

		this.driverLevelPicker = (NumberPicker)v.findViewById(ViewIds.numDriverDebugLevel);
		this.driverLevelPicker.setMaxValue(99);
		this.driverLevelPicker.setMinValue(0);

		this.pppLevelPicker = (NumberPicker)v.findViewById(ViewIds.numPppDebugLevel);
		this.pppLevelPicker.setMaxValue(99);
		this.pppLevelPicker.setMinValue(0);

		this.capiLevelPicker = (NumberPicker)v.findViewById(ViewIds.numCapiDebugLevel);
		this.capiLevelPicker.setMaxValue(99);
		this.capiLevelPicker.setMinValue(0);

        // The dialog is its own positive listener so that it can store the picker values before
        // the caller's listener runs.
        setButton(BUTTON_POSITIVE, context.getText(StringIds.loglevelTxtSet), this);
		// A null listener only dismisses the dialog, so the screen fields stay unchanged.
		setButton(BUTTON_NEGATIVE, context.getText(StringIds.loglevelTxtCancel), (DialogInterface.OnClickListener) null);
	}

	@Override
    protected void onStart()
	{
		super.onStart();
		// The values are reloaded on every start, so a dialog shown again after a cancel shows the
		// stored levels rather than the abandoned picks.
		this.driverLevelPicker.setValue(this.screen.driverDebugLevel);
		this.pppLevelPicker.setValue(this.screen.pppDebugLevel);
		this.capiLevelPicker.setValue(this.screen.capiDebugLevel);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.screen.driverDebugLevel = this.driverLevelPicker.getValue();
		this.screen.pppDebugLevel = this.pppLevelPicker.getValue();
		this.screen.capiDebugLevel = this.capiLevelPicker.getValue();

		// The caller's listener is optional; when it is null, only the screen fields change.
		if(this.clickListener != null)
		{
			this.clickListener.onClick(dialog, which);
		}
	}

	final TraceScreen screen;
	NumberPicker driverLevelPicker = null;
	NumberPicker pppLevelPicker = null;
	NumberPicker capiLevelPicker = null;
	DialogInterface.OnClickListener clickListener = null;
}

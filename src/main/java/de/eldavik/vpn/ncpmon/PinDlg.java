/*
 * Shows a dialog for the certificate PIN, taking the caption's profile name and the close-monitor
 * flag from intent extras, and limiting input to digits when a setting asks for it. It binds the
 * monitor service in onCreate and unbinds it in onDestroy; once connected, monReady records
 * whether the monitor library is ready. submitPin and sendPinResult both check the answered flag,
 * so only the first answer is sent to the service and every later call returns at once.
 */
package de.eldavik.vpn.ncpmon;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;

/**
 * Asks for the certificate PIN of the active profile and answers the monitor service with it
 * (mode 1), or with an empty PIN (mode 0) when cancelled. An empty PIN is not sent.
 */
public class PinDlg extends ConnActivity {
	public boolean closeMonOnCancel;
	private EditText pinEdit;
	private boolean answered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.pindlg);
		// Touching outside the dialog does not close it, so it cannot be left without going
		// through OK, cancel or back.
		setFinishOnTouchOutside(false);
		// Only the value 1 sets the flag; a missing extra or any other number leaves it false.
		closeMonOnCancel = getIntent().getIntExtra("de.eldavik.vpn.monservice.custom.intent.option.CLOSEMON", 0) == 1;
		String profile = getIntent().getStringExtra("de.eldavik.vpn.monservice.custom.intent.option.ACTIVEPROFILE");
		// The profile name is appended in parentheses only when the extra is present and
		// non-empty.
		if (profile != null && !profile.equals(""))
			((TextView)findViewById(ViewIds.pinCaptionTxt)).setText(getString(StringIds.pinTxtCaption) + " (" + profile + ")");

		pinEdit = (EditText)findViewById(ViewIds.pinEditPin);
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(StringIds.generalSettingsShowOnlyNumKeybordPin), false))
			pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		pinEdit.setOnKeyListener(new PinDlgKeyListener(this));

		((CheckBox)findViewById(ViewIds.pinChkShowPin)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				pinEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
					: PasswordTransformationMethod.getInstance());
				// Changing the transformation method can move the cursor, so it is put back at the
				// end of the text.
				pinEdit.setSelection(pinEdit.getText().length());
			}
		});
		findViewById(ViewIds.pinBtnOk).setOnClickListener(new PinDlgSubmitListener(this));
		findViewById(ViewIds.pinBtnCancel).setOnClickListener(new PinDlgCancelListener(this));

		// A failed bind is only logged; the dialog stays usable, and a later send logs its own
		// failure.
		if (!bindMonService())
			Log.e("NcpMon PinDlg", "Bind monitor service failed");
	}

	@Override
	protected void onDestroy() {
		unbindMonService();
		super.onDestroy();
	}

	@Override
	protected void onNcpMonServiceConnected() {
		// monReady is not declared here; it is set on each connection from the service's library
		// state.
		monReady = monService.isMonLibReady();
	}

	@Override
	public void onBackPressed() {
		// back is a cancel: the monitor waits for an answer
		new PinDlgCancelListener(this).onClick(null);
	}

	public void sendPinResult(int mode, String pin) {
		if (answered)
			return;
		// The flag is set before sending, so a send that fails is not tried again.
		answered = true;
		if (!sendMonPin(mode, pin))
			Log.e("NcpMon PinDlg", "PIN not sent: monitor service not ready");
	}

	public void submitPin() {
		if (answered)
			return;
		String pin = pinEdit.getText().toString();
		if (pin.equals("")) {
			// An empty PIN shows an error on the field using the caption text, sends nothing and
			// leaves the dialog open.
			pinEdit.setError(getString(StringIds.pinTxtCaption));
			return;
		}
		sendPinResult(1, pin);
		// RESULT_OK is set only on this path, after a non-empty PIN has been handed on.
		setResult(RESULT_OK);
		finish();
	}

	public void clearPin() {
		// Clears only the field; the answered flag is left as it is.
		pinEdit.setText("");
	}
}

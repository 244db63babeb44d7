/*
 * Collects the user id and password that unlock the parameters and returns them with RESULT_OK.
 * onCreate wires the listeners, and applyParams checks both fields before setting the result and
 * finishing.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;

/**
 * Asks for the user id and password that unlock the configuration parameters and returns them as
 * the extras "UserId" and "Password". Empty fields are not returned.
 */
public class UnlockParamsScreen extends Activity {
	/**
	 * Public, static and not final; it starts out as RESULT_CANCELED.
	 */
	public static int cancelResultCode = RESULT_CANCELED;
	private EditText userIdEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.paramunlockdlg);
		userIdEdit = (EditText)findViewById(ViewIds.paramUnlockEditUserId);
		passwordEdit = (EditText)findViewById(ViewIds.paramUnlockEditPass);
		passwordEdit.setOnEditorActionListener(new UnlockEditorActionListener(this));
		findViewById(ViewIds.paramUnlockBtnOk).setOnClickListener(new UnlockBackClickListener(this));
		findViewById(ViewIds.paramUnlockBtnCancel).setOnClickListener(new UnlockResultClickListener(this));
	}

	public void applyParams() {
		String userId = userIdEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Checked in order: an empty user id is reported first, and the password is checked only
		// once the user id is filled.
		if (userId.equals("")) {
			userIdEdit.setError(getString(StringIds.paramUnlockTxtUserId));
			return;
		}
		if (password.equals("")) {
			passwordEdit.setError(getString(StringIds.paramUnlockTxtPass));
			return;
		}

		// Reached only when both fields are non-empty.
		Intent result = new Intent();
		result.putExtra("UserId", userId);
		result.putExtra("Password", password);
		setResult(RESULT_OK, result);
		finish();
	}
}

/*
 * Collects an activation user id and auth code in a dialog activity and returns them to the caller
 * through setResult. onCreate reads the type extra to decide whether the user id row is shown and
 * wires the listeners; submit, reached through them, checks the visible fields before finishing
 * with RESULT_OK.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;

/**
 * Asks for the activation data: user id and auth code (type 0) or the auth code alone (type 1).
 * Returns them as the extras "UserId" and "AuthCode"; empty fields are not returned.
 */
public class RsuPasswordDlg extends Activity {
	private EditText userIdEdit;
	private EditText authCodeEdit;
	private boolean withUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.rsupasswddlg);
		setFinishOnTouchOutside(false);
		userIdEdit = (EditText)findViewById(ViewIds.rsuPasswdEditUserId);
		authCodeEdit = (EditText)findViewById(ViewIds.rsuPasswdEditAuth);

		// Any type other than 1, including a missing extra (default 0), keeps the user id field.
		withUserId = getIntent().getIntExtra("de.eldavik.vpn.monservice.custom.intent.extra.RSUPASSWORDTYPE", 0) != 1;
		if (!withUserId) {
			findViewById(ViewIds.rsuPasswdLblUserId).setVisibility(View.GONE);
			userIdEdit.setVisibility(View.GONE);
		}

		authCodeEdit.setOnEditorActionListener(new RsuEditorActionListener(this));
		findViewById(ViewIds.rsuPasswdBtnOk).setOnClickListener(new RsuOkClickListener(this));
		findViewById(ViewIds.rsuPasswdBtnCancel).setOnClickListener(new RsuCancelClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back runs the cancel listener's onClick with a null view, so Back and the Cancel button
		// end the dialog the same way.
		new RsuCancelClickListener(this).onClick(null);
	}

	public void submit() {
		String userId = userIdEdit.getText().toString();
		String authCode = authCodeEdit.getText().toString();
		// The user id is checked only when its field is shown; with type 1 the result still
		// carries "UserId", holding the hidden field's text.
		if (withUserId && userId.equals("")) {
			userIdEdit.setError(getString(StringIds.rsuPasswdTxtCaption));
			return;
		}
		if (authCode.equals("")) {
			authCodeEdit.setError(getString(StringIds.rsuPasswdTxtCaption));
			return;
		}

		Intent result = new Intent();
		result.putExtra("UserId", userId);
		result.putExtra("AuthCode", authCode);
		setResult(RESULT_OK, result);
		finish();
	}
}

/*
 * Collects XAuth credentials for the monitor service's pending request and answers it once.
 * onCreate builds a default request holding the active profile's name, hides the token, domain and
 * save controls and binds the monitor service. The connect callback replaces that default with the
 * service's own request and pre-fills the user name. confirm checks the fields and passes the
 * filled request to sendResponse, which hands it to authenticate.
 */
package de.eldavik.vpn.ncpmon;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ncpmonlibXAuthData;

/**
 * Asks for the XAuth user name and password of the active profile and answers the monitor's
 * request (xAuthData) with them, or declines it when cancelled. Empty fields or passwords that
 * differ are not sent.
 */
public class XauthDlg extends ConnActivity {
	public ncpmonlibXAuthData xauthRequest;
	public boolean closeMonitor;
	private EditText userNameEdit;
	private EditText password1Edit;
	private EditText password2Edit;
	/**
	 * Set by the first sendResponse; after that, sendResponse and confirm return at once, so a
	 * request is answered no more than once.
	 */
	private boolean answered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.xauthdlg);
		setFinishOnTouchOutside(false);
		closeMonitor = getIntent().getIntExtra("de.eldavik.vpn.monservice.custom.intent.option.CLOSEMON", 0) == 1;
		xauthRequest = new ncpmonlibXAuthData();
		String profile = getIntent().getStringExtra("de.eldavik.vpn.monservice.custom.intent.option.ACTIVEPROFILE");
		// Without the extra, the default request's profile name stays as its constructor left it.
		if (profile != null)
			xauthRequest.profileName = profile;

		userNameEdit = (EditText)findViewById(ViewIds.xauthEditUsername);
		password1Edit = (EditText)findViewById(ViewIds.xauthEditPassword1);
		password2Edit = (EditText)findViewById(ViewIds.xauthEditPassword2);
		password2Edit.setOnEditorActionListener(new ConfirmOnEnterListener(this));

		// the request carries user and password only
		int[] unused = { ViewIds.xauthTokencodeTxt, ViewIds.xauthEditTokencode, ViewIds.xauthDomainnameTxt,
			ViewIds.xauthEditDomainname, ViewIds.xauthChkSave };
		for (int id : unused)
			findViewById(id).setVisibility(View.GONE);

		findViewById(ViewIds.xauthBtnOk).setOnClickListener(new ConfirmClickListener(this));
		findViewById(ViewIds.xauthBtnCancel).setOnClickListener(new CancelClickListener(this));

		if (!bindMonService())
			Log.e("NcpMon XauthDlg", "Bind monitor service failed");
	}

	@Override
	protected void onDestroy() {
		unbindMonService();
		super.onDestroy();
	}

	@Override
	protected void onNcpMonServiceConnected() {
		monReady = monService.isMonLibReady();
		ncpmonlibXAuthData request = monService.getXAuthData();
		if (request != null) {
			xauthRequest = request;
			// Only an empty field is filled, so text the user typed before the service connected
			// is kept.
			if (userNameEdit.getText().length() == 0 && xauthRequest.userName != null)
				userNameEdit.setText(xauthRequest.userName);
		}
	}

	@Override
	public void onBackPressed() {
		// back is a cancel: the monitor waits for an answer
		new CancelClickListener(this).onClick(null);
	}

	public void sendResponse(ncpmonlibXAuthData data) {
		if (answered)
			return;
		// The flag is set before authenticate, so an answer the service does not take is logged
		// but not sent again.
		answered = true;
		if (!authenticate(data))
			Log.e("NcpMon XauthDlg", "XAuth answer not taken by the monitor service");
	}

	public void confirm() {
		if (answered)
			return;
		String userName = userNameEdit.getText().toString();
		String password = password1Edit.getText().toString();

		// Both fields empty gives one combined message on the user name field; the later checks
		// each report a single field.
		if (userName.equals("") && password.equals("")) {
			userNameEdit.setError(getString(StringIds.xauthTxtEnterUsernamePassword));
			return;
		}
		if (userName.equals("")) {
			userNameEdit.setError(getString(StringIds.xauthTxtEnterUsername));
			return;
		}
		if (password.equals("")) {
			password1Edit.setError(getString(StringIds.xauthTxtEnterPassword));
			return;
		}
		// The second password field only confirms the first; only password1 is sent.
		if (!password.equals(password2Edit.getText().toString())) {
			password2Edit.setError(getString(StringIds.import_wizard_error_box_password_confirmation));
			return;
		}

		xauthRequest.userName = userName;
		xauthRequest.password = password;
		// ret true marks an accepted answer; ncpmonlib's XAuthDialogClosed treats ret false as a
		// cancel.
		xauthRequest.ret = true;
		sendResponse(xauthRequest);
		// The result is set after the answer is sent, whatever authenticate returned.
		setResult(RESULT_OK);
		finish();
	}
}

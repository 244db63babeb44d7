package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import de.eldavik.vpn.DataBuffer;
import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;
import de.eldavik.vpn.ini2phone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The profile import wizard, started by ImportScreen for one file (extra "ImportFileName"). Pages:
 * key (only for the encrypted exports .wgx/.spd/.pcf, which the outside converter ext2ini turns
 * into NcpUtils.outImportIniPath), selection, XAuth (only when a selected profile uses XAuth and
 * the file lacks its id or password), progress, and the error page. Finish writes the merged
 * phonebook to NcpUtils.cfgPath and has the monitor reload it; the result extras are "FileName"
 * and "Result" (1 imported, 0 not). With the extra "ImportFileDelete" an imported file is deleted.
 * ext2ini is run as "ext2ini <file> <output .ini>" with the key on its input; it exits 0 when
 * converted, 2 when the key is wrong, anything else when it failed.
 */
public class CfgImportWizard extends ConnActivity {
	public ini2phone importer;
	public List profileResults;

	private Fragment currentFragment = null;
	private Button nextButton = null;
	private String fileName = "";
	private boolean deleteAfterImport = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.importwizardactivity);
		nextButton = (Button) findViewById(ViewIds.btnNext);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNext();
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("ImportFileName") != null)
			fileName = extras.getString("ImportFileName");
		deleteAfterImport = extras != null && extras.getBoolean("ImportFileDelete");

		importer = new ini2phone();
		if (!importer.init()) {
			importer = null;
			showError(getString(StringIds.import_wizard_error_compareprofiles_failed));
		} else if (NcpUtils.getFileExtension(fileName).equalsIgnoreCase("ini")) {
			compare(fileName);
		} else {
			showPage(new ImportKeyFragment());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bindMonService()) {
			Log.v("VpnMon ImportWizard", "Bind Service failed");
		}
	}

	@Override
	protected void onPause() {
		if (monService != null || monBound) {
			unbindMonService();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (importer != null)
			importer.exit();
		importer = null;
		super.onDestroy();
	}

	@Override
	protected void onNcpMonServiceConnected() {
		if (monService.isMonLibReady())
			monReady = true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		int message;
		// 1: the key did not decrypt the file, 2: the XAuth passwords differ
		if (id == 1)
			message = StringIds.import_wizard_error_box_decrypt;
		else if (id == 2)
			message = StringIds.import_wizard_error_box_password_confirmation;
		else
			return super.onCreateDialog(id);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.import_wizard_error_box_title);
		builder.setMessage(message);
		builder.setPositiveButton(StringIds.btnOk, null);
		return builder.create();
	}

	/** Called by each page when it resumes. */
	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public void setNextButtonEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	public void setNextButtonText(int resId) {
		nextButton.setText(resId);
	}

	private void showPage(Fragment page) {
		currentFragment = page;
		getFragmentManager().beginTransaction().replace(ViewIds.importWizardFragment, page).commit();
	}

	private void showError(String message) {
		ImportErrorFragment page = new ImportErrorFragment();
		page.setMessage(message);
		showPage(page);
		setNextButtonText(StringIds.import_wizard_button_finish);
		setNextButtonEnabled(true);
	}

	final void onNext() {
		if (currentFragment instanceof ImportKeyFragment) {
			int exitCode = convert(((ImportKeyFragment) currentFragment).getKey());
			if (exitCode == 2) {
				showDialog(1);
			} else if (exitCode != 0) {
				showError(getString(StringIds.import_wizard_error_ext2ini_failed));
			} else {
				compare(NcpUtils.outImportIniPath);
				NcpUtils.deleteFile(NcpUtils.outImportIniPath);
			}
		} else if (currentFragment instanceof ImportSelectionFragment) {
			showPage(needsXauth() ? new ImportXauthFragment() : new ImportProgressFragment());
		} else if (currentFragment instanceof ImportXauthFragment) {
			ImportXauthFragment xauth = (ImportXauthFragment) currentFragment;
			// Both show dialog 2 and keep the page when the passwords differ.
			if (xauth.applyToSelected() && xauth.applyToAll())
				showPage(new ImportProgressFragment());
		} else if (currentFragment instanceof ImportProgressFragment) {
			boolean imported = ((ImportProgressFragment) currentFragment).getExitCode() == 0 && writePhonebook();
			finishWizard(imported);
		} else {
			finishWizard(false);
		}
	}

	/** Runs ext2ini on the file; returns its exit code (-1 when it could not be run). */
	private int convert(String key) {
		try {
			NcpUtils.deleteFile(NcpUtils.outImportIniPath);
			Process p = new ProcessBuilder(NcpUtils.dataDir + "/ext2ini", fileName, NcpUtils.outImportIniPath).start();
			OutputStream in = p.getOutputStream();
			in.write((key + "\n").getBytes("UTF-8"));
			in.close();
			return p.waitFor();
		} catch (IOException e) {
			Log.e("VpnMon ImportWizard", "ext2ini failed (" + e + ")");
		} catch (InterruptedException e) {
			Log.e("VpnMon ImportWizard", "ext2ini interrupted");
		}
		return -1;
	}

	/** Compares the profiles of the .ini file with the phonebook; selection page or error page. */
	private void compare(String iniPath) {
		profileResults = new ArrayList();
		int result = importer.compareProfiles(iniPath, readFile(NcpUtils.cfgPath), profileResults);
		if (result != 0 || profileResults.isEmpty()) {
			showError(getString(StringIds.import_wizard_error_compareprofiles_failed) + " (" + result + ")");
		} else {
			showPage(new ImportSelectionFragment());
		}
	}

	private boolean needsXauth() {
		for (Object o : profileResults) {
			ini2phone.ProfileComparisonResult p = (ini2phone.ProfileComparisonResult) o;
			if (p.importProfile && p.useXauth && !(p.xauthIdFromIni && p.xauthPwFromIni))
				return true;
		}
		return false;
	}

	private boolean writePhonebook() {
		DataBuffer config = importer.getConfiguration();
		if (config.data == null)
			return false;
		try {
			FileOutputStream out = new FileOutputStream(NcpUtils.cfgPath, false);
			out.write(config.data, 0, config.length);
			out.close();
		} catch (IOException e) {
			Log.e("VpnMon ImportWizard", "Write phonebook failed (" + e + ")");
			return false;
		}
		if (monService != null && monReady)
			monService.monLib.ReloadPhonebook();
		else
			Log.v("VpnMon ImportWizard", "Library not initialized -> phonebook not reloaded");
		return true;
	}

	private void finishWizard(boolean imported) {
		// the import screen's "delete files after import" switch
		if (imported && deleteAfterImport && !NcpUtils.deleteFile(fileName))
			Log.v("VpnMon ImportWizard", "Delete file: " + fileName + " failed");
		Intent result = new Intent();
		result.putExtra("FileName", fileName);
		result.putExtra("Result", imported ? 1 : 0);
		setResult(RESULT_OK, result);
		finish();
	}

	private static byte[] readFile(String path) {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
				off += n;
			in.close();
		} catch (IOException e) {
			return new byte[0];
		}
		return data;
	}
}

package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog to browse the external storage for v2pn-config files.
 * The OK button is only enabled once such a file has been selected.
 */

public class FileBrowserDialog {

	/* Application context */
	private Context context;
	
	/* Root directory */
	private String rootDir = "";
	
	/* Default file name shown in the name input */
	public String defaultName = "";
	
	/* The name of the selected file */
	String selectedName = defaultName;
	
	/* The directory currently shown */
	String currentPath = "";

	/* list of file names */
	private List<String> entries = null;

	/* adapter of the entry list */
	private ArrayAdapter entryAdapter = null;
	
	/* callback */
	BrowserCallback callback = null;
	
	private TextView headerView;
	private View separatorView;
	private TextView pathView;
	EditText nameEdit;
	
	/**
	 * Creates a file browser based on the constructor parameters.
	 * 
	 * @param context The Context of the parent activity
	 * @param bs      A BrowserCallback
	 */
	public FileBrowserDialog(Context context,
			                 BrowserCallback bs) {
		// rootDir starts as the external storage path. It is replaced by its canonical form when
		// that succeeds, and keeps the absolute path on IOException.
		this.context = context;

		/* the root dir is the external storage directory */
		rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		callback = bs;

		// The canonical form matters because show() stores a canonical currentPath, and
		// listEntries compares that against rootDir to decide whether to offer "..".
		try {
			rootDir = new File(rootDir).getCanonicalPath();
		} catch (IOException e) {
		}
	}

	/**
	 * Always opens at rootDir. If the canonical path cannot be resolved, no dialog is shown at
	 * all.
	 */
	public void show() {
		String realPath = null;
		
		/* create canonical name & store it directly as 
		 * "currentPath"
		 */
		try {
			realPath = (new File(rootDir)).getCanonicalPath();
		} catch (IOException e) {
			return; /* ABORT */
		}

		// Set before listEntries, which reads currentPath to decide whether the ".." entry is
		// added.
		currentPath = realPath;

		entries = listEntries(realPath);

		AlertDialog.Builder builder = buildDialog(currentPath, entries, new BrowserItemListener(this));

		builder.setPositiveButton(context.getString(StringIds.btnOk), new BrowserOkListener(this));

		builder.setNegativeButton(context.getString(StringIds.btnCancel), null);

		AlertDialog dialog = builder.create();
		dialog.show();
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// getButton returns the button only after show(). OK starts disabled, and only refresh()
		// enables it once an existing v2pn-config file is selected.
		ok.setEnabled(false);
	}

	/**
	 * Lists all directories and v2pn-config files in the given directory.
	 * 
	 * @param dirPath The path of the directory.
	 * 
	 * @return A list of all components (directories & files) found
	 *         in this directory,
	 */
	private List<String> listEntries(String dirPath) {
		// Directories come first, each with a trailing "/", then v2pn-config files. Other files
		// are left out. An exception returns whatever was collected so far, possibly just "..".
		List<String> m_dirs = new ArrayList<String>();
		List<String> m_files = new ArrayList<String>();

		try {
			File dirF = new File(dirPath);
			String file_extension = "";

			if (!currentPath.equals(rootDir))
				m_dirs.add(".."); /* Add ".." relative navigation only if not in rootDir */

			if (dirF.exists() && dirF.isDirectory()) {
				// A null result from listFiles makes the loop throw, which ends up in the catch
				// below.
				File[] files = dirF.listFiles();

				for (File file : files) {
					if (file.isDirectory())
						m_dirs.add(file.getName() + "/");
					else {
						file_extension = NcpUtils.getFileExtension(file.getName());
						if(file_extension.equals("v2pn-config"))
							m_files.add(file.getName());
					}
				}
			}
		} catch (Exception e) {
		}

		// Both lists use case-sensitive String order, so "Zeta" sorts before "alpha".
		Collections.sort(m_dirs, new DirComparator(this));
		Collections.sort(m_files, new FileComparator(this));
		m_dirs.addAll(m_files);
		return m_dirs;
	}

	/**
	 * Builds a dialog for this FileBrowserDialog instance.
	 * 
	 * @param title     The path shown below the dialog header.
	 * @param items     The list to display
	 * @param listener  The DialogInterface.OnClickListener, called when
	 *                  the user selects an item of the list.
	 *                  
	 * @return The AlertDialog.Builder.
	 */
	private AlertDialog.Builder buildDialog(String title, List<String> items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		/* title of the dialog - title area only */
		headerView = new TextView(context);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerView.setText(this.context.getString(StringIds.dlgHeaderTxt));
		headerView.setGravity(Gravity.CENTER_VERTICAL);
		headerView.setTextColor(this.context.getResources().getColor(android.R.color.white));
		headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		/* current path - title area only */
		pathView = new TextView(context);
		pathView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pathView.setTextColor(this.context.getResources().getColor(android.R.color.darker_gray));
		pathView.setGravity(Gravity.CENTER_VERTICAL);
		pathView.setText(title);
		
		LinearLayout compoundLayout = new LinearLayout(context);
		compoundLayout.setOrientation(LinearLayout.VERTICAL);
		compoundLayout.addView(headerView);
		compoundLayout.addView(pathView);
		
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		/* separator - content only */
		separatorView = new View(context);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				                                                             5);
		separatorView.setLayoutParams(viewParams);
		separatorView.setBackgroundColor(this.context.getResources().getColor(android.R.color.holo_blue_light));
		contentLayout.addView(separatorView);
		
		/*file/directory name - content only */
		nameEdit = new EditText(context);
		// The text of this field is what BrowserOkListener appends to currentPath, so a typed name
		// overrides the list selection.
		nameEdit.setText(defaultName);
		nameEdit.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
		
		/* add name edit control */
			contentLayout.addView(nameEdit);
		
		/* add separator and name edit as content, list of files/directories as choice items */
		builder.setView(contentLayout);
		builder.setCustomTitle(compoundLayout);

		entryAdapter = createAdapter(items);
		// -1 preselects no item. With setCancelable(false), only the two buttons close the dialog.
		builder.setSingleChoiceItems(entryAdapter, -1, listener);
		builder.setCancelable(false);
		return builder;
	}
	
	/**
	 * refresh the list of files and directories within the contentsView
	 * only
	 * 
	 * @param dialog the DialogInterface reference created in buildDialog()
	 */
	void refresh(DialogInterface dialog) {
		/* don't get a new entries list, because this will mess up the internal
		 * state ...
		 */
		entries.clear();
		// entries is refilled in place because entryAdapter wraps this same list. Assigning a new
		// list would leave the adapter showing the old entries.
		entries.addAll(listEntries(currentPath));
		/*
		 * we only need the file path for refresh ...
		 */
		pathView.setText(currentPath);
		
		/* update list of entries ... keep currentPath the same */
		entryAdapter.notifyDataSetChanged();
		
		nameEdit.setText(selectedName);
		// E.g. "/sdcard/conf" and "vpn.v2pn-config" give "/sdcard/conf/vpn.v2pn-config". If
		// selectedName is not an existing file, OK stays disabled.
		File inputName = new File(currentPath + "/" + selectedName);
		/* the OK button is only enabled for an existing v2pn-config file */
		boolean disabled = true;
		if(!inputName.isDirectory() && inputName.isFile()) {
			/* check file extension "v2pn-config" for correctness */
			String file_extension = NcpUtils.getFileExtension(selectedName);
			if(file_extension.equals("v2pn-config"))
				disabled = false;
		}
		
		Button ok = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
		ok.setEnabled(!disabled);
	}

	/**
	 * Creates an ArrayAdapter to display the given items
	 * 
	 * @param items The list of items to be displayed.
	 * @return the ArrayAdapter.
	 */
	private ArrayAdapter createAdapter(List<String> items) {
		// The adapter shows the entries list passed in, which refresh() later mutates.
		return new BrowserAdapter(
				this, 
				context,
				android.R.layout.select_dialog_item,
				android.R.id.text1,
				items);
	}
}

package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

class BrowserItemListener implements
		DialogInterface.OnClickListener {

	final FileBrowserDialog browser;

	BrowserItemListener(FileBrowserDialog browser) {
		this.browser = browser;
	}
	
	/**
	 * Moves currentPath one level up or down. If the picked entry is a file, it keeps the
	 * directory and records the file name instead, then redraws via refresh.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String oldPath = browser.currentPath;
		String selectedName = ((AlertDialog) dialog).getListView()
				.getAdapter().getItem(which) + "";
		/*
		 * strip off trailing '/' to get correct behavior if selected item was
		 * a directory name ...
		 */
		if (selectedName.charAt(selectedName.length() - 1) == '/')
			selectedName = selectedName.substring(0,
					(selectedName.length() - 1));

		// ".." cuts at the last "/", e.g. "/storage/emulated/0/conf" becomes
		// "/storage/emulated/0".
		if (selectedName.equals("..")) /* navigate up */
			browser.currentPath = browser.currentPath.substring(0, browser.currentPath.lastIndexOf("/"));
		else
			/*
			 * navigate down (one level only, as we have only one level
			 * displayed in the directory view ...
			 */
			browser.currentPath += ("/" + selectedName);
		
		/* reset to "defaultName": if a user selects a file as input, we save
		 * the name in selectedName and enter select mode. If a user then selects
		 * a directory, not a file, we have to reset selectedName ...
		 */
		browser.selectedName = browser.defaultName;
		
		/* check, if we hit a file .. in this case, reset current path */
		File s = new File(browser.currentPath);
		// A file name was appended to the path above. Undo that and keep the name as the
		// selection.
		if (s.isFile()) {
			browser.currentPath = oldPath;
			browser.selectedName = selectedName; /* selected file */
		}
		/*
		 * update DialogInterface ...
		 */
		browser.refresh(dialog);
	}
}

/*
 * Orders file names in the file browser with the same case-sensitive String.compareTo; an entry
 * that is not a String throws ClassCastException in the cast.
 */
package de.eldavik.vpn.ncpmon;

import java.util.Comparator;

class FileComparator implements Comparator {
	final FileBrowserDialog browser;
	FileComparator(FileBrowserDialog browser) {
		this.browser = browser;
	}
	public int compare(Object o1, Object o2) {
		return compareStrings((String) o1, (String) o2);
	}
	public int compareStrings(String o1, String o2) {
		return o1.compareTo(o2);
	}
}

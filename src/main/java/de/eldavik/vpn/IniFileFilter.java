/*
 * Accepts a file when its lowercased name ends with ini, wgx, spd or pcf; the loop stops at the
 * first matching suffix, otherwise false is returned.
 */
package de.eldavik.vpn;

import java.io.File;
import java.io.FileFilter;

public class IniFileFilter implements FileFilter
{
    private final String[] extensions = {"ini", "wgx", "spd", "pcf"};

    @Override
    public boolean accept(File file) {
    	boolean result = false;
    	
    	for (String extension : extensions) {
            if (file.getName().toLowerCase().endsWith(extension)) {
            	result = true;
            	break;
            }
        }
    	return result;
    }
}

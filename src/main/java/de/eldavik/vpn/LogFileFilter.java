/*
 * Accepts monitor log files: the lowercased name must both start with ncpmon and end with log, so
 * other log files in the same directory are rejected.
 */
package de.eldavik.vpn;

import java.io.File;
import java.io.FileFilter;

public class LogFileFilter implements FileFilter
{
    private final String[] extensions = {"log"};

    @Override
    public boolean accept(File file) {
    	boolean result = false;
    	
    	for (String extension : extensions) {
            if ((file.getName().toLowerCase().endsWith(extension) &&
                   	(file.getName().toLowerCase().startsWith("ncpmon")))) {
            	result = true;
            	break;
            }
        }
    	return result;
    }
}

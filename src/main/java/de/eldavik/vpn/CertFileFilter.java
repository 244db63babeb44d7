/*
 * Accepts a file when its lowercased name ends with crt, cer, der or pem; the loop stops at the
 * first matching suffix.
 */
package de.eldavik.vpn;

import java.io.File;
import java.io.FileFilter;

public class CertFileFilter implements FileFilter
{
    private final String[] extensions = {"crt", "cer", "der", "pem"};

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

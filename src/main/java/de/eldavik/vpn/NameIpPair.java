/*
 * Holds a name and an IP string in public fields; two pairs are equal only when both name and ip
 * are equal, and toString prints both with labels.
 */
package de.eldavik.vpn;

class NameIpPair {
    public String name = null;
    public String ip = null;

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof NameIpPair) {
        	NameIpPair pair = (NameIpPair) obj;

            if ((name.equals(pair.name)) && (ip.equals(pair.ip))) {
                result = true;
            }
        }
        return (result);
    }

    public String toString() {
    	return("name: " + name + " ip: " + ip);
    }

}

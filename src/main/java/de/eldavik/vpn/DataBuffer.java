/*
 * Pairs a byte array with a length field that the class does not tie to the array's size.
 */
package de.eldavik.vpn;

public class DataBuffer {
    public byte[] data;
    public int length;
}

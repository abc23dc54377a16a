package com.bit.yotepya;

/**
 * Stands where the app hid some of its strings; it decodes nothing and hands back what it is given.
 */
public class StringDecoder {
    /**
     * Returns its argument unchanged, null included.
     */
    public static String decode(String value) {
        return value;
    }
}

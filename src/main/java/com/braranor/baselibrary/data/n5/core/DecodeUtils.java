/*
 * Both methods return their argument itself, so a null key comes back null and callers get back
 * exactly the string they passed.
 */
package com.braranor.baselibrary.data.n5.core;

/**
 * Key parsers for the terminal keys. The app's encoded key literals are not decoded here: both
 * parsers hand their input on unchanged.
 */
public class DecodeUtils {

    public static String mainParser(String key) {
        return key;
    }

    public static String macParser(String key) {
        return key;
    }
}

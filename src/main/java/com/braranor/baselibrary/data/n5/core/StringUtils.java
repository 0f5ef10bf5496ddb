/*
 * Returns true for null or zero length; a string of spaces counts as not empty.
 */
package com.braranor.baselibrary.data.n5.core;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

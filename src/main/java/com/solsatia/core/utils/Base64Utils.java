/*
 * Base64 of the UTF-8 bytes on one line; a null string throws.
 */
package com.solsatia.core.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {

    public static String base64Encode(String data) {
        return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}

/*
 * Debug logs under the tag PayApi, only while PayUrls.isDebug is true; null prints as null.
 */
package com.solsatia.core.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "PayApi";

    public static void d(String msg) {
        if (PayUrls.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}

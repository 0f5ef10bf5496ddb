/*
 * Writes log lines under one fixed tag through Android's Log and fills "{}" placeholders in order
 * from the arguments. trace and debug print only after setDebugEnable(true). info, warn and error
 * always print.
 */
package com.dorvovan.common;

import android.util.Log;

/**
 * Log helper with "{}" placeholders filled from the arguments in order.
 */
public class LogUtils {

    private static final String TAG = "oaf";
    /**
     * Shared by all callers and false by default, so verbose and debug output stays off until it
     * is enabled.
     */
    private static boolean debugEnable = false;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    static String format(String msg, Object... args) {
        if (msg == null) {
            msg = "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        // The loop stops when either the arguments or the placeholders run out; any leftover "{}"
        // stays literal in the text.
        while (argIndex < args.length && (at = msg.indexOf("{}", from)) >= 0) {
            sb.append(msg, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        sb.append(msg.substring(from));
        // Arguments beyond the placeholders are appended, each after a space: format("a {}", 1, 2)
        // gives "a 1 2".
        for (; argIndex < args.length; argIndex++) {
            sb.append(' ').append(args[argIndex]);
        }
        return sb.toString();
    }

    public static void trace(String msg, Object... args) {
        if (debugEnable) {
            Log.v(TAG, format(msg, args));
        }
    }

    public static void debug(String msg, Object... args) {
        if (debugEnable) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }
}

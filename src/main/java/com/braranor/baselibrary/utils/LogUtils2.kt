package com.braranor.baselibrary.utils

import android.util.Log

/**
 * Logcat output under one tag; writeLog also appends the line to the local log file (LogWriter).
 */
object LogUtils2 {
    private const val TAG = "umePos"

    @JvmStatic fun log(msg: String?) { Log.d(TAG, msg ?: "null") }
    @JvmStatic fun log(title: String?, msg: String?) { Log.d(TAG, "$title ==> $msg") }
    @JvmStatic fun debug(msg: String?) { Log.d(TAG, msg ?: "null") }
    @JvmStatic fun info(msg: String?) { Log.i(TAG, msg ?: "null") }
    @JvmStatic fun f(msg: String?) { Log.i(TAG, msg ?: "null") }
    @JvmStatic fun logMsg(msg: String?) { Log.i(TAG, msg ?: "null") }
    @JvmStatic fun print(msg: String?) { Log.v(TAG, msg ?: "null") }

    @JvmStatic
    fun writeLog(msg: String?) {
        Log.i(TAG, msg ?: "null")
        LogWriter.logPrintInfo("log", msg)
    }
}

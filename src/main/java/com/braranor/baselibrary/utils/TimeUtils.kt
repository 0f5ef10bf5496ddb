package com.braranor.baselibrary.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The current date and time as the card reader's transaction time, "yyMMddHHmmss". */
    @JvmStatic
    fun now(): String = SimpleDateFormat("yyMMddHHmmss", Locale.US).format(Date())
}

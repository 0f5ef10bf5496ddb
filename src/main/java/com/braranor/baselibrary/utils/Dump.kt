package com.braranor.baselibrary.utils

object Dump {
    /** Upper-case hex of [data], two digits a byte, e.g. {0x0A, 0xFF} -> "0AFF". */
    @JvmStatic
    fun getHexDump(data: ByteArray?): String = data?.joinToString("") { "%02X".format(it) } ?: ""
}

/*
 * Wraps one private SharedPreferences file, "UNIPOS_SPREFS", opened once when the object is first
 * used. Every put and remove goes through a single shared Editor and commits right away, blocking
 * the calling thread until the write is done. Reads fall back to false, "", 0L or a caller-given
 * default.
 */
package com.braranor.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences
import com.braranor.baselibrary.common.BaseApplication

/**
 * 操作SharedPreferences
 */
object SharedPrefs {

    private val sp: SharedPreferences = BaseApplication.context.getSharedPreferences("UNIPOS_SPREFS", Context.MODE_PRIVATE)
    /**
     * One editor is reused for all calls, so each commit writes whatever edits are pending on it,
     * not only the current key.
     */
    private val editor: SharedPreferences.Editor = sp.edit()

    fun putBoolean(key: String, object1: Boolean) {
        editor.putBoolean(key, object1)
        editor.commit()
    }

    fun getBoolean(key: String): Boolean {
        return sp.getBoolean(key, false)
    }

    fun getBoolean(key: String, defVal: Boolean): Boolean {
        return sp.getBoolean(key, defVal)
    }

    fun putString(key: String, object1: String?) {
        // A null value is stored as "", so getString cannot tell a stored null from an empty
        // string.
        if (null == object1) {
            editor.putString(key, "")
        } else {
            editor.putString(key, object1)
        }
        editor.commit()
    }

    fun getString(key: String): String {
        return sp.getString(key, "")!!
    }

    fun getString(key: String, default: String): String {
        return sp.getString(key, default)!!
    }

    fun putInt(key: String, object1: Int) {
        editor.putInt(key, object1)
        editor.commit()
    }

    fun getInt(key: String, defVal: Int): Int {
        return sp.getInt(key, defVal)
    }

    fun getLong(key: String): Long {
        return sp.getLong(key, 0L)
    }

    fun remove(key: String) {
        editor.remove(key)
        editor.commit()
    }
}

package com.braranor.baselibrary.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * The device's serial number (sn) and a UUID that stays the same for this install: taken from
 * ANDROID_ID, or random when there is none, and kept in preferences.
 */
class DeviceUuidFactory(context: Context) {

    val deviceUuid: UUID
    val sn: String

    init {
        val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        val stored = prefs.getString(PREFS_DEVICE_ID, null)
        deviceUuid = if (stored != null) {
            UUID.fromString(stored)
        } else {
            @SuppressLint("HardwareIds")
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val id = if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
                UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8))
            } else {
                UUID.randomUUID()
            }
            prefs.edit().putString(PREFS_DEVICE_ID, id.toString()).commit()
            id
        }
        @Suppress("DEPRECATION")
        sn = Build.SERIAL ?: ""
    }

    companion object {
        private const val PREFS_FILE = "device_id.xml"
        private const val PREFS_DEVICE_ID = "device_id"
    }
}

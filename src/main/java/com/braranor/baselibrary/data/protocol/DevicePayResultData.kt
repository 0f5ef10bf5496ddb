package com.braranor.baselibrary.data.protocol

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; data stays
 * null until set.
 */
class DevicePayResultData (
    var data: DevicePayResultInfo? = null,
    var code: String = "",
    var msg:String = ""
)

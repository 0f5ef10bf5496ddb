package com.braranor.baselibrary.data.protocol

/**
 * Every parameter has a default; the no-argument constructor (fastjson builds the card host's
 * answer with it) leaves data null until set.
 */
class DevicePayResultData (
    var data: DevicePayResultInfo? = null,
    var code: String = "",
    var msg:String = ""
) {
    constructor() : this(null)
}

package com.braranor.usercenter.data.protocol

/**
 * An uploaded picture of the payment application: its id and where it can be loaded from.
 */
data class PicObj(
    var id: String = "",
    var path: String = ""
)

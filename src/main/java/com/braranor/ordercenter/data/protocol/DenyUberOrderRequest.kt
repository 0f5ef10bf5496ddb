/*
 * Holds a refusal reason code and text, defaulting to 0 and empty.
 */
package com.braranor.ordercenter.data.protocol

data class DenyUberOrderRequest(
    var reasonType: Int = 0,
    var reason: String = ""
)

package com.braranor.ordercenter.data.protocol

/**
 * A new message in an after-sale discussion: its text and an optional picture address.
 */
data class DiscussSendReq(var content: String, var img: String)

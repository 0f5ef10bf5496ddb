/*
 * Holds one message's text, type, read flag and creation time as Serializable strings.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class MessageInfo(
    val content: String,
    val createTime: String,
    val isRead: String,
    val msgId: String,
    val msgType: String,
    val title: String
):Serializable

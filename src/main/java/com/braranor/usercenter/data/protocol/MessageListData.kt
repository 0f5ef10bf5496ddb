/*
 * Pairs a MessageInfo list with a size passed in, not computed from it.
 */
package com.braranor.usercenter.data.protocol

import com.braranor.baselibrary.data.protocol.MessageInfo

data class MessageListData(
    val umeMessageList: List<MessageInfo>,
    val size: Int
)

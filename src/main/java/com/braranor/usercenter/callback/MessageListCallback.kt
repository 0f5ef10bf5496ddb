/*
 * Receives the loaded list of MessageInfo entries, extending the BaseView contract.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.MessageInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MessageListCallback : BaseView {
    fun onMessageListLoaded(messages: List<MessageInfo>)
}

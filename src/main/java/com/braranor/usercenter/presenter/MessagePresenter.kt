/*
 * Pages through the branch's messages and marks a message as read through UserCenterApi, for a
 * MessageListCallback view. Both calls run bound to lifecycleProvider.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.data.protocol.MessageListData
import com.braranor.usercenter.callback.MessageListCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class MessagePresenter : BasePresenter<MessageListCallback>() {

    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadMessages(page: Int) {
        if (!checkNetworkAndHideLoading()) return
        // Pages hold a fixed 20 items and are scoped to the branch id stored under SP_BARID. Only
        // umeMessageList reaches the view, not the rest of MessageListData.
        userService.getMessages(SharedPrefs.getString("SP_BARID"), page, 20).executeWithLifecycle(
            object : BaseSubscriber<MessageListData>(view) {
                override fun onNext(t: MessageListData) {
                    super.onNext(t)
                    view.onMessageListLoaded(t.umeMessageList)
                }
            },
            lifecycleProvider
        )
    }

    fun readMessage(msgId: String) {
        // This call is guarded by showLoading rather than the network check. The returned string
        // is ignored, so no view callback of its own follows, only BaseSubscriber's handling.
        if (!showLoading()) return
        userService.fetchCode(msgId).executeWithLifecycle(
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                }
            },
            lifecycleProvider
        )
    }
}

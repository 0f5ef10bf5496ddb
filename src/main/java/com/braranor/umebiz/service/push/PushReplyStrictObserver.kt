/*
 * Receives the result of a push acknowledgement and logs it, treating every error as a failure,
 * including a BaseException with status 200.
 */
package com.braranor.umebiz.service.push

import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.LogUtils2

/**
 * 消息确认 的监听,确保消息收到了
 */
class PushReplyStrictObserver :EmptyCompletedSubscriber<Any?>(){
    override fun onNext(t: Any?) {
        // The cast targets a non-null String, so a null value throws.
        onReply(t as String)
    }

    fun onReply(responseMessage: String) {
        LogUtils2.f("responseMessage===>接受到推送的回馈 success")
    }

    override fun onError(e: Throwable) {
        LogUtils2.f("responseMessage===>接受到推送的回馈 fail")
    }

}

/*
 * Receives the result of a push acknowledgement request and logs whether the reply succeeded. Some
 * errors are still counted as success.
 */
package com.braranor.umebiz.service.push

import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.LogUtils2

/**
 * 消息确认 的监听,确保消息收到了
 */
class PushReplyObserver :EmptyCompletedSubscriber<Any?>(){
    override fun onNext(t: Any?) {
        // The cast targets a non-null String, so a null value throws.
        onReply(t as String)
    }

    fun onReply(responseMessage: String) {
        LogUtils2.f("responseMessage===>接受到推送的回馈成功")
    }

    override fun onError(e: Throwable) {
        // A BaseException with status 200 is logged as a success, because the call is treated as
        // having reached the server.
        if (e is BaseException && e.status == 200) {
            LogUtils2.f("responseMessage===>接受到推送的回馈成功")
        } else {
            // 如果出错了,先不做处理
            LogUtils2.f("responseMessage===>接受到推送的回馈 fail")
        }
    }

}

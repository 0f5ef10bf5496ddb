/*
 * Receives the result of a log file upload and only logs whether it succeeded or failed.
 */
package com.braranor.umebiz.service.push

import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.LogUtils2

class LogFileUploadObserver: EmptyCompletedSubscriber<Any?>(){
    override fun onNext(t: Any?) {
        // The cast throws if the value is neither a String nor null.
        onLogUploaded(t as String?)
    }

    fun onLogUploaded(responseMessage: String?) {
        LogUtils2.f("upLoadLogFile上传成功")
    }

    override fun onError(e: Throwable?) {
        // 如果出错了,先不做处理
        LogUtils2.f("uupLoadLogFile失败")
    }
}

/*
 * Receives the result of a log upload as a PackageSimpleInfo and logs success or failure, with no
 * other side effects.
 */
package com.braranor.umebiz.service.push

import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.umebiz.data.protocol.PackageSimpleInfo

class LogFileInfoObserver:EmptyCompletedSubscriber<Any?>(){

    override fun onNext(t: Any?) {
        // The cast throws if the value is neither a PackageSimpleInfo nor null.
        onLogInfo(t as PackageSimpleInfo?)
    }

    fun onLogInfo(responseMessage: PackageSimpleInfo?) {
        LogUtils2.f("upLoadLogFile上传成功")
    }

    override fun onError(e: Throwable?) {
        // 如果出错了,先不做处理
        LogUtils2.f("uupLoadLogFile失败")
    }
}

/*
 * Handles a Firebase token upload result: each emitted value saves the constructor's token under
 * SP_FIREBASE_TOKEN, while an error only logs.
 */
package com.braranor.umebiz.service.push

import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs

/**
 * 上传firebase token 的监听
 */
class FirebaseTokenUploadObserver(private val token:String) :EmptyCompletedSubscriber<Any?>(){
    override fun onNext(t: Any?) {
        // The cast throws unless the value is a String or null.
        onTokenUploaded(t as String?)
    }

    fun onTokenUploaded(responseMessage: String?) {
        // The response body is not read; the stored token is the one given at construction.
        SharedPrefs.putString("SP_FIREBASE_TOKEN",token)
        LogUtils2.f("upLoadFireBaseToken 上传token到后台成功")
    }

    override fun onError(e: Throwable?) {
        LogUtils2.f("upLoadFireBaseToken 上传token到后台失败")
    }

}

/*
 * Receives the result of a token upload: any emitted value stores the token passed at construction
 * under SP_FIREBASE_TOKEN, and an error only logs a message.
 */
package com.braranor.umebiz.service.push

import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs

class FirebaseTokenRetryObserver(private val token:String) :EmptyCompletedSubscriber<Any?>(){
    override fun onNext(t: Any?) {
        // The cast throws if the value is neither a String nor null.
        onTokenUploaded(t as String?)
    }

    fun onTokenUploaded(responseMessage: String?) {
        SharedPrefs.putString("SP_FIREBASE_TOKEN",token)
        LogUtils2.f("upLoadFireBaseToken 上传token到后台成功")
    }

    override fun onError(e: Throwable?) {
        LogUtils2.f("upLoadFireBaseToken 上传token到后台失败")
    }

}

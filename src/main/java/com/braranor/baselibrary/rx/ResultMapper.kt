/*
 * Func1 for flatMap that unwraps BaseResp data. It treats three cases as success: code 200 with
 * any data, code 400 with RegisterInfo data, and code 600 with ReturnAllResultVo data. Everything
 * else becomes a BaseException, with "Error" used when the message is null.
 */
package com.braranor.baselibrary.rx

import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.RegisterInfo
import com.braranor.baselibrary.data.protocol.ReturnAllResultVo
import com.braranor.baselibrary.utils.SharedPrefs
import rx.Observable
import rx.functions.Func1

/**
 * 普通请求结果处理
 */
class ResultMapper<T> : Func1<BaseResp<out T>, Observable<T>> {

    override fun call(t: BaseResp<out T>): Observable<T> {
        return mapToResult(t)
    }

    fun mapToResult(t: BaseResp<out T>): Observable<T> {
        return if (t.code == 200 && t.data != null)
            Observable.just(t.data)
        else if (t.code == 400 && t.data != null && t.data is RegisterInfo) {
            // A 400 response still passes its RegisterInfo on as a result, and its message is kept
            // in SharedPrefs under REG_MESSAGE.
            SharedPrefs.putString("REG_MESSAGE", t.message)
            Observable.just(t.data)
        } else if (t.code == 600 && t.data != null && t.data is ReturnAllResultVo) {
            // For example, code 600 with ReturnAllResultVo data is emitted as a normal item, while
            // code 600 with any other data type falls through to the error.
            Observable.just(t.data)
        } else
            Observable.error(BaseException(t.code, t.message ?: "Error"))
    }
}

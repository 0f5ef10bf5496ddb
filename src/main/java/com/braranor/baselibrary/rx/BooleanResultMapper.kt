/*
 * Func1 for flatMap that turns a BaseResp into true when its code is 200. Any other code gives an
 * error Observable holding a BaseException with that code and message, and the data is never read.
 */
package com.braranor.baselibrary.rx

import com.braranor.baselibrary.data.protocol.BaseResp
import rx.Observable
import rx.functions.Func1

/**
 * 请求结果处理
 *
 */
class BooleanResultMapper<T> : Func1<BaseResp<out T>,Observable<Boolean>> {

    override fun call(t: BaseResp<out T>): Observable<Boolean> {
        return mapToBoolean(t)
    }

    fun mapToBoolean(t: BaseResp<out T>): Observable<Boolean> {
        return if (t.code == 200)
            Observable.just(true)
        else
            Observable.error(BaseException(t.code, t.message))
    }
}

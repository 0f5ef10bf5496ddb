/*
 * Func1 for flatMap that unwraps the data list of a BaseCommonListResp on success. Otherwise it
 * emits a BaseException built from the response code and message.
 */
package com.braranor.baselibrary.rx

import com.braranor.baselibrary.data.protocol.BaseCommonListResp
import rx.Observable
import rx.functions.Func1

/**
 * 列表请求结果处理
 *
 * @param <T> 列表泛型数据类型
 */
class CommonListMapper<T> : Func1<BaseCommonListResp<out T>, Observable<List<T>>> {

    override fun call(t: BaseCommonListResp<out T>): Observable<List<T>> {
        return mapToList(t)
    }

    fun mapToList(t: BaseCommonListResp<out T>): Observable<List<T>> {
        // A code of 200 with null data still counts as a failure.
        return if (t.code == 200 && t.data != null)
            Observable.just(t.data )
        else
            Observable.error(BaseException(t.code, t.message))
    }
}

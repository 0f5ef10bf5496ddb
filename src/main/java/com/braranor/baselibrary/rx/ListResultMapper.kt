/*
 * Func1 for flatMap that emits rspList when rspCod is the string "200". Otherwise it emits a
 * BaseException built from the code and rspMsg.
 */
package com.braranor.baselibrary.rx

import com.braranor.baselibrary.data.protocol.BaseListResp
import rx.Observable
import rx.functions.Func1

/**
 * list返回结果转化
 */
class ListResultMapper<T> : Func1<BaseListResp<out T>, Observable<List<T>>> {

    override fun call(t: BaseListResp<out T>): Observable<List<T>> {
        return mapList(t)
    }

    fun mapList(t: BaseListResp<out T>): Observable<List<T>> {
        // On failure rspCod goes through toInt(), so a non-numeric code throws instead of
        // producing a BaseException.
        return if (t.rspCod == "200")
            Observable.just(t.rspList)
        else
            Observable.error(BaseException(t.rspCod.toInt(), t.rspMsg))
    }

}

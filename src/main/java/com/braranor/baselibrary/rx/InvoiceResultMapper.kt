/*
 * Func1 for flatMap that emits rspData when rspCod is the string "200". Otherwise it emits a
 * BaseException built from the code and rspMsg.
 */
package com.braranor.baselibrary.rx

import com.braranor.baselibrary.data.invoice.InvoiceBaseResp
import rx.Observable
import rx.functions.Func1

/**
 * 请求结果处理
 */
class InvoiceResultMapper<T> : Func1<InvoiceBaseResp<T>, Observable<T>> {

    override fun call(t: InvoiceBaseResp<T>): Observable<T> {
        return mapInvoice(t)
    }

    fun mapInvoice(t: InvoiceBaseResp<T>): Observable<T> {
        // The code is compared as a string, and on failure it must parse as an Int, because
        // toInt() runs while the error is built.
        return if (t.rspCod == "200")
            Observable.just(t.rspData)
        else
            Observable.error(BaseException(t.rspCod.toInt(), t.rspMsg))
    }
}

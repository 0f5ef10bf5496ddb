/*
 * Discards both the result and any error of an invoice status update; onStatusResult does nothing.
 */
package com.braranor.umebiz.service.invoice

import com.braranor.baselibrary.rx.EmptyCompletedSubscriber

internal class StatusUpdateSubscriber : EmptyCompletedSubscriber<String>() {
    override fun onNext(t: String?) {
        onStatusResult(t)
    }

    fun onStatusResult(t: String?) {}

    override fun onError(e: Throwable?) {

    }
}

/*
 * Loads the note list through InvoiceCenterApi and hands it to a NoteView. It uses the same
 * pattern as the other presenters in this module: a guard, one request, and a lifecycle-bound
 * subscriber.
 */
package com.braranor.invoicecenter.module

import android.annotation.SuppressLint
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.presenter.view.NoteView
import javax.inject.Inject

class NotePresenter : BasePresenter<NoteView>() {

    @Inject
    lateinit var invoiceService: InvoiceCenterApi

    @SuppressLint("CheckResult")
    fun loadNotes() {
        // A false result from checkNetworkAndHideLoading ends the call early, so showNotes is not
        // invoked.
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.getNotes()
                .executeWithLifecycle(
                        object : BaseSubscriber<List<NoteInfo>>(view) {
                            override fun onNext(t: List<NoteInfo>) {
                                super.onNext(t)
                                // The list is passed through exactly as emitted, so an empty list
                                // still reaches showNotes.
                                view.showNotes(t)
                            }
                        },
                        lifecycleProvider)
    }

}

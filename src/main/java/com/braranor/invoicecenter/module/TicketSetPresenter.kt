/*
 * Reads and writes a TicketSetModel through InvoiceCenterApi for a TicketSetView. loadTicketSet
 * passes the fetched model to showTicketSet. saveTicketSet sends the edited model and signals only
 * completion through onSaveSuccess. Both calls are guarded by checkNetworkAndHideLoading and bound
 * to lifecycleProvider.
 */
package com.braranor.invoicecenter.module

import android.annotation.SuppressLint
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.presenter.view.TicketSetView
import javax.inject.Inject

class TicketSetPresenter : BasePresenter<TicketSetView>() {

    @Inject
    lateinit var invoiceService: InvoiceCenterApi

    @SuppressLint("CheckResult")
    fun loadTicketSet() {
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.getTicketSet()
                .executeWithLifecycle(
                        object : BaseSubscriber<TicketSetModel>(view) {
                            override fun onNext(t: TicketSetModel) {
                                super.onNext(t)
                                view.showTicketSet(t)
                            }
                        },
                        lifecycleProvider)
    }

    @SuppressLint("CheckResult")
    fun saveTicketSet(ticketSetModel: TicketSetModel) {
        // When the guard returns false, nothing is sent and onSaveSuccess is never called.
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.saveTicketSet(ticketSetModel)
                .executeWithLifecycle(
                        object : BaseSubscriber<TicketSetModel>(view) {
                            override fun onNext(t: TicketSetModel) {
                                super.onNext(t)
                                // The model returned by the save request is not forwarded, so a
                                // caller that needs the stored values must call loadTicketSet
                                // again.
                                view.onSaveSuccess()
                            }
                        },
                        lifecycleProvider)
    }

}

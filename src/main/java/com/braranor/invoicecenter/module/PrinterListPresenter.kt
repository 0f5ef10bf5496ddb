/*
 * Requests the printer list from InvoiceCenterApi and delivers it to a PrinterView through a
 * lifecycle-bound BaseSubscriber. Nothing is cached here, so each loadPrinters call issues a fresh
 * request.
 */
package com.braranor.invoicecenter.module

import android.annotation.SuppressLint
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.presenter.view.PrinterView
import javax.inject.Inject

/**
 * Describe: 打印机列表
 */
class PrinterListPresenter : BasePresenter<PrinterView>() {

    /**
     * This field must be injected before loadPrinters is called; reading the lateinit field
     * earlier throws.
     */
    @Inject
    lateinit var invoiceService: InvoiceCenterApi

    @SuppressLint("CheckResult")
    fun loadPrinters() {
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.getPrinters()
                .executeWithLifecycle(
                        object : BaseSubscriber<List<PrinterInfo>>(view) {
                            override fun onNext(t: List<PrinterInfo>) {
                                // super.onNext runs first, so the base subscriber handles the
                                // value before showPrinterList receives it.
                                super.onNext(t)
                                view.showPrinterList(t)
                            }
                        },
                        lifecycleProvider)
    }

}

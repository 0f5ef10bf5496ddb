/*
 * Drives a printer's detail screen: loading one printer's detail and adding, modifying and
 * deleting printers through InvoiceCenterApi. Each of the four methods checks
 * checkNetworkAndHideLoading, sends one request, and subscribes with a BaseSubscriber tied to the
 * view and lifecycleProvider. A detail load goes to showPrinterDetail. The three write operations
 * report back only as a localized string through showMessage. No state is kept between calls, so
 * the methods may be called in any order.
 */
package com.braranor.invoicecenter.module

import android.annotation.SuppressLint
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.PrinterDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.presenter.view.PrinterDetailView
import javax.inject.Inject

class PrinterPresenter : BasePresenter<PrinterDetailView>() {

    /**
     * This field is injected before use; any method that touches it earlier hits the lateinit
     * exception.
     */
    @Inject
    lateinit var invoiceService: InvoiceCenterApi


    @SuppressLint("CheckResult")
    fun deletePrinter(id: String) {
        // Returning here skips the delete entirely, and the view gets no message.
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.deletePrinter(id)
                .executeWithLifecycle(
                        object : BaseSubscriber<Boolean>(view) {
                            override fun onNext(t: Boolean) {
                                super.onNext(t)
                                // The emitted Boolean is not read; any emitted value leads to the
                                // delete_success text.
                                view.showMessage(context.getString(R.string.delete_success))
                            }
                        },
                        lifecycleProvider)
    }

    @SuppressLint("CheckResult")
    fun modifyPrinter(printerReq: PrinterInfo) {
        if (!checkNetworkAndHideLoading()) { return }
        // The PrinterInfo passed in goes to updatePrinter unchanged; no fields are checked or
        // altered in this method.
        invoiceService.updatePrinter(printerReq)
                .executeWithLifecycle(
                        object : BaseSubscriber<Boolean>(view) {
                            override fun onNext(t: Boolean) {
                                super.onNext(t)
                                view.showMessage(context.getString(R.string.modify_success))
                            }
                        },
                        lifecycleProvider)
    }

    @SuppressLint("CheckResult")
    fun loadPrinterDetail(id: String) {
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.getPrinterDetail(id)
                .executeWithLifecycle(
                        object : BaseSubscriber<PrinterDetailInfo>(view) {
                            override fun onNext(t: PrinterDetailInfo) {
                                super.onNext(t)
                                view.showPrinterDetail(t)
                            }
                        },
                        lifecycleProvider)
    }

    /**
     * 添加打印机
     */
    @SuppressLint("CheckResult")
    fun addPrinter(printerReq: PrinterInfo) {
        if (!checkNetworkAndHideLoading()) { return }
        // This takes the same request type as modifyPrinter, but it is routed to addPrinter and
        // answered with add_success.
        invoiceService.addPrinter(printerReq)
                .executeWithLifecycle(
                        object : BaseSubscriber<Boolean>(view) {
                            override fun onNext(t: Boolean) {
                                super.onNext(t)
                                view.showMessage(context.getString(R.string.add_success))
                            }
                        },
                        lifecycleProvider)
    }

}

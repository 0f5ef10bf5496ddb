/*
 * Manages printer records for a PrinterInfoView. Two save paths post a PrinterRequest, one plain
 * and one aimed at a device id, and a load path fetches the printer list. Both save paths end in
 * the same view.onPrinterSaved() callback and ignore the String the service returns. Every method
 * first calls checkNetworkAndHideLoading() and sends nothing when it returns false.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.PrinterRequest
import com.braranor.umebiz.view.PrinterInfoView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class PrinterPresenter : BasePresenter<PrinterInfoView>() {


    @Inject
    lateinit var retailService: BizApiService




    fun savePrinter(request: PrinterRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.addPrinter(request)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.onPrinterSaved()
                    }
                },
                lifecycleProvider
            )
    }



    /**
     * Works like savePrinter, except the request goes to addPrinterTo together with deviceId.
     */
    fun bindPrinter(request:PrinterRequest, deviceId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.addPrinterTo(request, deviceId)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.onPrinterSaved()
                    }
                },
                lifecycleProvider
            )
    }

    fun loadPrinters() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPrinterInfoList()
            .executeWithLifecycle(
                object : BaseSubscriber<List<PrinterInfoBean>>(view) {
                    override fun onNext(t: List<PrinterInfoBean>) {
                        super.onNext(t)
                        // toMutableList() builds a new list. The view can change what it receives
                        // without touching the list the subscriber was given.
                        view.showPrinterInfos(t.toMutableList())
                    }
                },
                lifecycleProvider
            )
    }

}

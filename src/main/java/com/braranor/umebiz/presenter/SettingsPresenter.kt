/*
 * Loads printers, the ticket setting, pay channels, package information and a picking ticket from
 * BizApiService for a PrintTicketView. Every method runs the same guard and returns without a
 * request when it returns false. Otherwise the result goes to a single view method after the base
 * subscriber's onNext. List results are copied into mutable lists before they are shown, while
 * single objects are passed on as they are.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.PayChannelInfo
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.PackageSimpleInfo
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.view.PrintTicketView

class SettingsPresenter : BasePresenter<PrintTicketView>() {

    /**
     * Must be assigned before any of the load methods run.
     */
    lateinit var retailService: BizApiService

    fun getPrinterList() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPrinters().executeWithLifecycle(object :BaseSubscriber<List<PrinterInfo>>(view) {
            override fun onNext(t: List<PrinterInfo>) {
                super.onNext(t)
                // The service list is copied with toMutableList, so the view receives a new
                // mutable list rather than the service's own.
                view.showPrinters(t.toMutableList())
            }
        }, lifecycleProvider)
    }

    fun getTicketSetById() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // No argument is passed; the service call takes none.
        retailService.getTicketSet().executeWithLifecycle(object :BaseSubscriber<TicketSetModel>(view) {
            override fun onNext(t: TicketSetModel) {
                super.onNext(t)
                view.showTicketSet(t)
            }
        }, lifecycleProvider)
    }

    fun getPayChannelList() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPayChannels().executeWithLifecycle(object :BaseSubscriber<List<PayChannelInfo>>(view) {
            override fun onNext(t: List<PayChannelInfo>) {
                super.onNext(t)
                // Pay channels are copied into a mutable list, the same way printers are.
                view.showPayChannels(t.toMutableList())
            }
        }, lifecycleProvider)
    }

    fun getPackageInfo() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPackageSimpleInfo().executeWithLifecycle(object :BaseSubscriber<PackageSimpleInfo>(view) {
            override fun onNext(t: PackageSimpleInfo) {
                super.onNext(t)
                // The package information object is passed on without any copy or conversion.
                view.showPackageInfo(t)
            }
        }, lifecycleProvider)
    }

    fun GetDetailByNoteCode(noteCode: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // noteCode is forwarded unchanged; the method adds no check for an empty value.
        retailService.getPickingTicket(noteCode).executeWithLifecycle(object :BaseSubscriber<PickingTicketModel>(view) {
            override fun onNext(t: PickingTicketModel) {
                super.onNext(t)
                view.showPickingTicket(t)
            }
        }, lifecycleProvider)
    }

}

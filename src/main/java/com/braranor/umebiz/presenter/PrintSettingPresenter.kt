/*
 * Collects the printer, ticket, package, picking-ticket, payment-display and donation-code data
 * that a print settings screen needs. It also sends the locally stored Firebase token to the
 * server and fires an open-status query. Every method subscribes with lifecycleProvider and
 * reports to PrintSettingView. Four methods are gated on checkNetworkAndHideLoading();
 * loadDefinedPayInfos, queryFlag and loadLoveCodes are gated on showLoading() instead.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.data.protocol.PackageSimpleInfo
import com.braranor.umebiz.view.PrintSettingView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class PrintSettingPresenter : BasePresenter<PrintSettingView>() {
    @Inject
    lateinit var retailService: BizApiService

    // 获取打印机列表
    fun loadPrinters() {
        if (!checkNetworkAndHideLoading()) return
        retailService.getPrinters()
            .executeWithLifecycle(object : BaseSubscriber<List<PrinterInfo>>(view) {
                override fun onNext(t: List<PrinterInfo>) {
                    super.onNext(t)
                    // The printer list is passed on as emitted; loadDefinedPayInfos, by contrast,
                    // hands over a mutable copy.
                    view.showPrinters(t)
                }
            }, lifecycleProvider)
    }

    // 获取发票设置
    fun loadTicketSet() {
        if (!checkNetworkAndHideLoading()) return
        retailService.getTicketSet()
            .executeWithLifecycle(object : BaseSubscriber<TicketSetModel>(view) {
                override fun onNext(t: TicketSetModel) {
                    super.onNext(t)
                    view.showTicketSet(t)
                }
            }, lifecycleProvider)
    }

    // (精简版)套餐信息
    fun loadPackageInfo() {
        if (!checkNetworkAndHideLoading()) return
        retailService.getPackageSimpleInfo()
            .executeWithLifecycle(object : BaseSubscriber<PackageSimpleInfo>(view) {
                override fun onNext(t: PackageSimpleInfo) {
                    super.onNext(t)
                    view.showPackageInfo(t)
                }
            }, lifecycleProvider)
    }

    // 拣货单
    fun loadPickingTicket(noteCode: String) {
        if (!checkNetworkAndHideLoading()) return
        // noteCode is passed to the service unchanged, with no check for an empty value.
        retailService.getPickingTicket(noteCode)
            .executeWithLifecycle(object : BaseSubscriber<PickingTicketModel>(view) {
                override fun onNext(t: PickingTicketModel) {
                    super.onNext(t)
                    view.showPickingTicket(t)
                }
            }, lifecycleProvider)
    }

    // 获取自定义支付方式的显示信息
    fun loadDefinedPayInfos() {
        // Unlike the network-checked loaders above, this call proceeds only when showLoading()
        // returns true.
        if (!showLoading()) return
        retailService.getDefinedPayInfos().executeWithLifecycle(object : BaseSubscriber<List<DefinedPayInfo>>(view) {
            override fun onNext(t: List<DefinedPayInfo>) {
                super.onNext(t)
                view.showPayInfos(t.toMutableList())
            }
        }, lifecycleProvider)
    }

    // 把本地保存的firebase token发给服务端
    fun loadFirebaseToken() {
        if (!checkNetworkAndHideLoading()) return
        // The token is read from SharedPrefs under the key SP_FIREBASE_TOKEN each time this method
        // runs, so the latest stored value is sent.
        retailService.fetchByName(SharedPrefs.getString("SP_FIREBASE_TOKEN")).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The server's string is discarded; onNoData() is the view's only signal that the
                // call succeeded.
                view.onNoData()
            }
        }, lifecycleProvider)
    }


    // 仅发起请求，结果不处理
    fun queryFlag() {
        if (!showLoading()) return
        retailService.checkOpenStatus()
            .executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
            }, lifecycleProvider)
    }

    // 获取捐赠码
    fun loadLoveCodes() {
        if (!showLoading()) return
        retailService.getLoveCodes().executeWithLifecycle(object : BaseSubscriber<List<LoveCodeBean>>(view) {
            override fun onNext(t: List<LoveCodeBean>) {
                super.onNext(t)
                // The donation codes go to the view as the emitted list, not a copy.
                view.showLoveCodes(t)
            }
        }, lifecycleProvider)
    }
}

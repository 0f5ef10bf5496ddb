/*
 * Fetches order tables, order info, members, printer devices and print info through the injected
 * BizApiService, and reports each outcome to a PrinterView. Each load method first runs a guard
 * from BasePresenter and returns early when the guard fails. It then subscribes a BaseSubscriber
 * bound to the view, passing it to the imported execute extension together with lifecycleProvider.
 * The first three loads report only a numeric code, while the last two pass the fetched list on.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.view.PrinterView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class RetailDataPresenter : BasePresenter<PrinterView>() {
    /**
     * The injector must set this before any load method runs, because reading an unset lateinit
     * property throws.
     */
    @Inject
    lateinit var retailService: BizApiService

    //获取所有桌位信息
    fun loadOrderTables() {
        // The first three loads gate on showLoading() and the two printer loads on
        // checkNetworkAndHideLoading(). A false result skips the request, and the view gets no
        // callback.
        if (!showLoading()) return
        retailService.getAllOrderTables().executeWithLifecycle(object : BaseSubscriber<List<OrderTableInfo>>(view) {
            override fun onNext(t: List<OrderTableInfo>) {
                super.onNext(t)
                // The table list in t is not forwarded. Both onNext and onError use code 1, so the
                // view tells these requests apart from the order-info and member loads by the
                // number: 1, 3 or 4.
                view.showPrinterCount(1)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.showPrintError(1)
            }
        }, lifecycleProvider)
    }

    //获取订单信息
    fun loadOrderInfo() {
        if (!showLoading()) return
        retailService.getOrderInfo("all", 1).executeWithLifecycle(object : BaseSubscriber<OrderInfoData>(view) {
            override fun onNext(t: OrderInfoData) {
                super.onNext(t)
                view.showPrinterCount(3)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.showPrintError(3)
            }
        }, lifecycleProvider)
    }

    //获取会员列表
    fun loadMembers() {
        if (!showLoading()) return
        retailService.getMemberList().executeWithLifecycle(object : BaseSubscriber<MemberListInfo>(view) {
            override fun onNext(t: MemberListInfo) {
                super.onNext(t)
                view.showPrinterCount(4)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.showPrintError(4)
            }
        }, lifecycleProvider)
    }


    //获取打印机设备
    fun loadPrinters() {
        if (!checkNetworkAndHideLoading()) return
        retailService.getPrinterDevices().executeWithLifecycle(object : BaseSubscriber<List<PrinterDeviceBean>>(view) {
            override fun onNext(t: List<PrinterDeviceBean>) {
                super.onNext(t)
                view.showPrinterDevices(t)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Code 5 has no matching success code, since success here delivers the device list
                // itself.
                view.showPrintError(5)
            }
        }, lifecycleProvider)
    }

    //获取打印信息
    fun loadPrintInfo() {
        if (!checkNetworkAndHideLoading()) return
        // There is no onError override here, so failures get only BaseSubscriber's own handling
        // and showPrintError is not called.
        retailService.getPrintInfoList().executeWithLifecycle(object : BaseSubscriber<List<PrintInfoVo>>(view) {
            override fun onNext(t: List<PrintInfoVo>) {
                super.onNext(t)
                view.showPrintInfos(t)
            }
        }, lifecycleProvider)
    }


}

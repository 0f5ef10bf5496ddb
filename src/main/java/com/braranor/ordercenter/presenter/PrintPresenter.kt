/*
 * Lists simple orders and print info, and updates an order's print status through OrderApi,
 * reporting each result to PrintView. After updatePrintStatus succeeds, the response string is
 * discarded and only refreshPrintList is called; the presenter fetches no list on its own.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.data.protocol.UpdateOrderPrintReq
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.PrintView
import javax.inject.Inject

class PrintPresenter : BasePresenter<PrintView>() {
    @Inject
    lateinit var orderService: OrderApi

    /**
     * 获取小票信息
     * */
    fun loadSimpleOrderList() {
        if (!checkNetworkAndHideLoading()) return
        // Takes no parameters, so the server decides which orders are returned; the list goes to
        // showPrintedOrders.
        orderService.getSimpleOrderList().executeWithLifecycle(object : BaseSubscriber<List<SimpleOrderInfo>>(view) {
            override fun onNext(t: List<SimpleOrderInfo>) {
                super.onNext(t)
                view.showPrintedOrders(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 小票修改打印状态
     * */
    fun updatePrintStatus(updateOrderPrintReq: UpdateOrderPrintReq) {
        if (!checkNetworkAndHideLoading()) return
        // Only a successful update triggers refreshPrintList, and a failure gets just
        // BaseSubscriber's handling.
        orderService.updateOrderPrint(updateOrderPrintReq).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.refreshPrintList()
            }
        }, lifecycleProvider)
    }

    /**
     * 获取打印信息
     * */
    fun loadPrintInfoList() {
        if (!checkNetworkAndHideLoading()) return
        orderService.getPrintInfoList().executeWithLifecycle(object : BaseSubscriber<List<PrintInfoVo>>(view) {
            override fun onNext(t: List<PrintInfoVo>) {
                super.onNext(t)
                view.showPrintList(t)
            }
        }, lifecycleProvider)
    }
}

/*
 * Supplies the scan-pay screen: it loads pay methods and an order, pays the order, and submits a
 * scan payment. Each is one orderService request gated by checkNetworkAndHideLoading and bound to
 * lifecycleProvider. loadOrderDetail and payOrder both end in showScanPayOrder, so a paid order
 * reaches the view through the same callback as a loaded one. Only scanPay reacts to errors, by
 * resetting the view.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.view.ScanPayView

class PayPresenter : BasePresenter<ScanPayView>() {
    lateinit var orderService: OrderApi

    fun loadPayTypes() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        orderService.getDefinedPayList().executeWithLifecycle(
            object : BaseSubscriber<List<DefinedPayInfo>>(view) {
                override fun onNext(t: List<DefinedPayInfo>) {
                    super.onNext(t)
                    // The method list is forwarded as received, including when empty.
                    view.showPayMethods(t)
                }
            },
            lifecycleProvider
        )
    }

    fun loadOrderDetail(orderNo: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        orderService.getOrderDetail(orderNo).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showScanPayOrder(t)
                }
            },
            lifecycleProvider
        )
    }

    fun payOrder(payOrderReq: PayOrderReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        orderService.payOrder(payOrderReq).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    // The reply to a payment is an OrderDetailInfo and is shown exactly like one
                    // from loadOrderDetail.
                    view.showScanPayOrder(t)
                }
            },
            lifecycleProvider
        )
    }

    fun scanPay(scanPayReq: ScanPayReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        orderService.scanPay(scanPayReq).executeWithLifecycle(
            object : BaseSubscriber<ScanPayMsg>(view) {
                override fun onNext(t: ScanPayMsg) {
                    super.onNext(t)
                    view.showScanPayMsg(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Any error, of any type, resets the scan-pay view after the base handling.
                    view.resetScanPay()
                }
            },
            lifecycleProvider
        )
    }
}

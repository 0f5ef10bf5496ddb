/*
 * Handles payment-stage requests for a PayView through the injected GoodsService: paying an order,
 * scan-to-pay, a cancel step and two order lookups by id. Each method checks a gate first and
 * returns on false, then subscribes a BaseSubscriber bound to lifecycleProvider. Only scanPay and
 * cancelOrder override onError, calling super.onError before their own view call, so those two
 * requests also drive the view on failure. String resources here come from the ordercenter R
 * class, not the goodscenter one.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.PayView
import com.braranor.goodscenter.service.GoodsService
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.ordercenter.data.protocol.ScanPayReq
import javax.inject.Inject

class ScanPayPresenter: BasePresenter<PayView>() {
    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 支付订单
     * @param payOrderReq:PayOrderReq
     */
    fun payOrder(payOrderReq: PayOrderReq) {
        if (!checkNetworkAndHideLoading()){
            return
        }
        // The OrderDetailInfo from payOrder goes to showPayOrder; errors are left to
        // BaseSubscriber.
        goodsService.payOrder(payOrderReq).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showPayOrder(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 扫码支付
     * @param scanPayReq:ScanPayReq
     */
    fun scanPay(scanPayReq: ScanPayReq) {
        if (!checkNetworkAndHideLoading()){
            return
        }
        goodsService.scanPay(scanPayReq).executeWithLifecycle(
            object : BaseSubscriber<ScanPayMsg>(view) {
                override fun onNext(t: ScanPayMsg) {
                    super.onNext(t)
                    view.showScanPayResult(t)
                }

                // After super.onError, hidePayLoading is called; the success path does not call it
                // here.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view.hidePayLoading()
                }
            }, lifecycleProvider)
    }

    /**
     * 取消订单
     * @param orderNo:  订单编码
     */
    fun cancelOrder(orderNo: String) {
        if (!checkNetworkAndHideLoading()){
            return
        }
        // Cancellation works by fetching the order with getOrderByNo. On success the
        // cancel_success text is passed to showPayError, and on failure showPayLoading is called
        // after super.onError.
        goodsService.getOrderByNo(orderNo).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showPayError(BaseApplication.context.getString(R.string.cancel_success))
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view.showPayLoading()
                }
            }, lifecycleProvider)
    }

    /**
     * 获取订单信息
     * @param orderId: 订单ID
     */
    fun queryOrderSilently(orderId: String) {
        // This lookup is gated by showLoading() instead of checkNetworkAndHideLoading(), and its
        // result goes to showCancelOrder.
        if (!showLoading()) {
            return
        }
        goodsService.getOrderById(orderId).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showCancelOrder(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 获取订单信息
     * @param orderId: 订单ID
     */
    fun queryOrder(orderId: String) {
        if (!checkNetworkAndHideLoading()) {
           return
        }
        // This is the same getOrderById request as queryOrderSilently, but here the network gate
        // applies and the result is routed to showRefundOrder.
        goodsService.getOrderById(orderId).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showRefundOrder(t)
                }
            }, lifecycleProvider)
    }
}

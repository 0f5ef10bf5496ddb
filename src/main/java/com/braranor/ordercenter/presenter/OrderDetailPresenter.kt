/*
 * Loads an order's detail or submits a payment for it via OrderApi. In both cases it renders the
 * returned OrderDetailInfo through OrderDetailView.showOrderDetail, so the screen shows the same
 * kind of data after paying as after loading.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.OrderDetailView
import javax.inject.Inject

class OrderDetailPresenter : BasePresenter<OrderDetailView>() {
    @Inject
    lateinit var orderService: OrderApi
    /**
     * Pays the order described by payOrderReq; the server's response replaces the displayed
     * detail, and nothing reaches the view when the network check fails or the request errors.
     */
    fun payOrder(payOrderReq: PayOrderReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.payOrder(payOrderReq).executeWithLifecycle(object : BaseSubscriber<OrderDetailInfo>(view) {
            override fun onNext(t: OrderDetailInfo) {
                super.onNext(t)
                view.showOrderDetail(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 订单详情
     *
     * @param orderNo 订单号
     */
    fun loadOrderDetail(orderNo: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getOrderDetail(orderNo).executeWithLifecycle(object :BaseSubscriber<OrderDetailInfo>(view){
            override fun onNext(t: OrderDetailInfo) {
                super.onNext(t)
                view.showOrderDetail(t)
            }
        },lifecycleProvider)
    }
}

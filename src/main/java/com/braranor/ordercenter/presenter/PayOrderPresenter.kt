/*
 * Submits an order payment through OrderApi.payOrder and shows the returned OrderDetailInfo as a
 * summary in OrderSummaryView.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.OrderSummaryView
import javax.inject.Inject

class PayOrderPresenter : BasePresenter<OrderSummaryView>() {
    @Inject
    lateinit var orderService: OrderApi

    /**
     * Exits without a request when checkNetworkAndHideLoading() returns false; on success the
     * summary is built from the server's response, not from payOrderReq.
     */
    fun payOrder(payOrderReq: PayOrderReq) {
        if (!checkNetworkAndHideLoading()) return
        //核销订单
        orderService.payOrder(payOrderReq).executeWithLifecycle(object : BaseSubscriber<OrderDetailInfo>(view) {
            override fun onNext(t: OrderDetailInfo) {
                super.onNext(t)
                view.showOrderSummary(t)
            }
        }, lifecycleProvider)
    }
}

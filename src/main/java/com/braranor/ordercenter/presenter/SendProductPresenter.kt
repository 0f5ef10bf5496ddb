/*
 * Sends a SendProductReq through OrderApi.sendProduct and, on success, asks OrderRefreshView to
 * refresh.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.view.OrderRefreshView
import javax.inject.Inject

class SendProductPresenter : BasePresenter<OrderRefreshView>() {
    @Inject
    lateinit var orderService: OrderApi

    /**
     * 商品发货
     * */
    fun sendProduct(sendProductReq: SendProductReq) {
        // No request and no refresh happen when checkNetworkAndHideLoading() returns false.
        if (!checkNetworkAndHideLoading()) return
        orderService.sendProduct(sendProductReq).executeWithLifecycle(object :
                BaseSubscriber<LogisticsInfo>(view) {
            // The LogisticsInfo returned by the server is not passed on; the view only gets
            // refreshOrderView, and only after BaseSubscriber's own onNext runs.
            override fun onNext(t: LogisticsInfo) {
                super.onNext(t)
                view.refreshOrderView()
            }
        }, lifecycleProvider)
    }
}

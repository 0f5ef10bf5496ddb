/*
 * Fetches the after-sale detail for one order id through the injected OrderApi and hands the
 * single result to AfterSaleView.showAfterSaleInfo, after BaseSubscriber's own onNext has run.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.view.AfterSaleView
import javax.inject.Inject

class AfterSaleDetailPresenter : BasePresenter<AfterSaleView>() {
    /**
     * Filled by injection; calling loadAfterSaleOrderDetail before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var orderService: OrderApi

    fun loadAfterSaleOrderDetail(orderId: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getAfterSaleDetail(orderId).executeWithLifecycle(object :
                BaseSubscriber<AfterSaledOrderDetailInfo>(view) {
            override fun onNext(t: AfterSaledOrderDetailInfo) {
                super.onNext(t)
                view.showAfterSaleInfo(t)
            }
        }, lifecycleProvider)
    }
}

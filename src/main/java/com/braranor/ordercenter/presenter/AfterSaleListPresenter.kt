/*
 * Loads after-sale orders through OrderApi.getAfterSaleOrders and passes each returned list to
 * AfterSaleListView. Both public methods send the same request and deliver to the same
 * showAfterSaleList, so the view gets no signal whether a result came from the first load or a
 * refresh. Paging and filtering rest entirely on the QueryAfterSaleOrderReq the caller supplies.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import com.braranor.ordercenter.data.protocol.QueryAfterSaleOrderReq
import com.braranor.ordercenter.view.AfterSaleListView
import javax.inject.Inject

class AfterSaleListPresenter : BasePresenter<AfterSaleListView>() {
    @Inject
    lateinit var orderService: OrderApi

    /**
     * 售后列表
     * */
    fun loadAfterSaleOrderList(queryOrderListReq: QueryAfterSaleOrderReq) {
        // Nothing is requested when checkNetworkAndHideLoading() returns false, and the view gets
        // no callback in that case.
        if (!checkNetworkAndHideLoading()) return
        orderService.getAfterSaleOrders(queryOrderListReq).executeWithLifecycle(object :
                BaseSubscriber<List<AfterSaleOrderInfo>>(view) {
            override fun onNext(t: List<AfterSaleOrderInfo>) {
                super.onNext(t)
                view.showAfterSaleList(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 刷新售后订单列表
     *
     * */
    fun refreshAfterSaleOrders(queryOrderListReq: QueryAfterSaleOrderReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getAfterSaleOrders(queryOrderListReq).executeWithLifecycle(object :BaseSubscriber<List<AfterSaleOrderInfo>>(view){
            override fun onNext(t: List<AfterSaleOrderInfo>) {
                super.onNext(t)
                view.showAfterSaleList(t)
            }
        },lifecycleProvider)
    }
}

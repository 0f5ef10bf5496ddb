/*
 * Drives a link-order list screen: each public method checks a gate inherited from BasePresenter,
 * requests orders or link orders from the injected OrderApi, and hands the emitted list to
 * LinkOrderListView. Two gates are used: showLoading() for loadOrderList and loadLinkOrders, and
 * checkNetworkAndHideLoading() for the All and Filtered variants. So each pair that calls the same
 * endpoint differs only in that gate. Subscriptions are bound to lifecycleProvider through the
 * aliased execute extension, and orderService must be injected before any loader runs.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.view.LinkOrderListView
import javax.inject.Inject

class LinkOrderPresenter : BasePresenter<LinkOrderListView>() {

    /**
     * Set by injection; calling any loader before injection throws
     * UninitializedPropertyAccessException because the property is lateinit.
     */
    @Inject
    lateinit var  orderService: OrderApi


    fun loadOrderList(queryOrderListReq:QueryOrderListReq){
        // When the gate returns false, no request is made and the view receives nothing.
        if (!showLoading())return

        orderService.getOrderList(queryOrderListReq)
                .executeWithLifecycle(object :BaseSubscriber<List<OrderInfo>>(view){
                    override fun onNext(t: List<OrderInfo>) {
                        // super.onNext runs first, so BaseSubscriber's own handling comes before
                        // the view update.
                        super.onNext(t)
                        view.showLinkOrders(t);
                    }

                },lifecycleProvider)
    }
    fun loadOrderListAll(queryOrderListReq:QueryOrderListReq){
        if (!checkNetworkAndHideLoading())return

        orderService.getOrderList(queryOrderListReq)
                .executeWithLifecycle(object :BaseSubscriber<List<OrderInfo>>(view){
                    override fun onNext(t: List<OrderInfo>) {
                        super.onNext(t)
                        view.showLinkOrders(t);
                    }

                },lifecycleProvider)
    }
    fun loadLinkOrders(queryOrderListReq: QueryOrderListReq){
        if (!showLoading())return

        orderService.getLinkOrderList(queryOrderListReq)
                .executeWithLifecycle(object :BaseSubscriber<List<LinkOrderInfo>>(view){
                    override fun onNext(t: List<LinkOrderInfo>) {
                        super.onNext(t)
                        view.showLinkOrderList(t);
                    }

                },lifecycleProvider)
    }

    fun loadLinkOrdersFiltered(queryOrderListReq: QueryOrderListReq){
        if (!checkNetworkAndHideLoading())return

        orderService.getLinkOrderList(queryOrderListReq)
                .executeWithLifecycle(object :BaseSubscriber<List<LinkOrderInfo>>(view){
                    override fun onNext(t: List<LinkOrderInfo>) {
                        super.onNext(t)
                        view.showLinkOrderList(t);
                    }

                },lifecycleProvider)
    }
}

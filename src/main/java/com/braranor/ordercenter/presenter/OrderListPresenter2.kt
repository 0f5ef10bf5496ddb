/*
 * Feeds a list screen with three kinds of lists from OrderApi: regular orders, after-sale orders
 * and linked orders. Each method checks checkNetworkAndHideLoading() first, then subscribes with
 * lifecycleProvider. Each list type arrives at its own OrderInfoListView callback, so the view
 * decides which list to show. Regular and linked orders share QueryOrderListReq, while after-sale
 * orders use QueryAfterSaleOrderReq.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.ordercenter.data.protocol.QueryAfterSaleOrderReq
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.view.OrderInfoListView
import javax.inject.Inject

class OrderListPresenter2 : BasePresenter<OrderInfoListView>() {
    /**
     * Must be injected before any load call; accessing it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var orderService: OrderApi

    /**
     * The result goes to showOrderInfos unchanged, including an empty list.
     */
    fun loadOrderList(queryOrderListReq: QueryOrderListReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getOrderList(queryOrderListReq).executeWithLifecycle(
                object : BaseSubscriber<List<OrderInfo>>(view) {
                    override fun onNext(t: List<OrderInfo>) {
                        super.onNext(t)
                        view.showOrderInfos(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * 加载售后单列表
     * */
    fun loadAfterSaleOrders(queryOrderListReq: QueryAfterSaleOrderReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getAfterSaleOrders(queryOrderListReq).executeWithLifecycle(
                object : BaseSubscriber<List<AfterSaleOrderInfo>>(view) {
                    override fun onNext(t: List<AfterSaleOrderInfo>) {
                        super.onNext(t)
                        view.showAfterSaleOrders(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * 关联单列表
     *
     * @param queryOrderListReq 查询参数
     */
    fun loadLinkOrders(queryOrderListReq: QueryOrderListReq) {
        // Uses the same request type as loadOrderList but a different endpoint, getLinkOrderList,
        // so one QueryOrderListReq can drive both lists; results go to showLinkOrderInfos.
        if (!checkNetworkAndHideLoading()) return
        orderService.getLinkOrderList(queryOrderListReq).executeWithLifecycle(object :
                BaseSubscriber<List<LinkOrderInfo>>(view) {
            override fun onNext(t: List<LinkOrderInfo>) {
                super.onNext(t)
                view.showLinkOrderInfos(t)
            }
        }, lifecycleProvider)
    }
}

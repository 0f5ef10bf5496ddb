/*
 * Loads orders, order detail and logistics for OrderListView and submits shipment requests, all
 * through the injected OrderApi. Every method first consults a BasePresenter gate and returns
 * silently when it is false; only loadOrderList uses showLoading(), while the others use
 * checkNetworkAndHideLoading(). Results arrive in a BaseSubscriber whose onNext calls super.onNext
 * before forwarding to the view, and each subscription is tied to lifecycleProvider.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.view.OrderListView
import javax.inject.Inject

class OrderListPresenter : BasePresenter<OrderListView> (){
    @Inject
    lateinit var  orderService: OrderApi


    fun loadOrderList(queryOrderListReq:QueryOrderListReq){
        if (!showLoading())return

        orderService.getOrderList(queryOrderListReq)
                .executeWithLifecycle(object :BaseSubscriber<List<OrderInfo>>(view){
                    override fun onNext(t: List<OrderInfo>) {
                        super.onNext(t)
                        view.showOrderList(t);
                    }

                },lifecycleProvider)
    }

    /**
     * Uses the same endpoint and view callback as loadOrderList; only the gate checked before the
     * request differs.
     */
    fun loadOrderListFiltered(queryOrderListReq:QueryOrderListReq){
        if (!checkNetworkAndHideLoading())return

        orderService.getOrderList(queryOrderListReq)
                .executeWithLifecycle(object :BaseSubscriber<List<OrderInfo>>(view){
                    override fun onNext(t: List<OrderInfo>) {
                        super.onNext(t)
                        view.showOrderList(t);
                    }

                },lifecycleProvider)
    }

    /**
     * Passes orderNo unchanged to getOrderDetail, and the single OrderDetailInfo it emits goes to
     * showOrderDetailItem.
     */
    fun loadOrderDetail(orderNo: String){
        if (!checkNetworkAndHideLoading())return

        orderService.getOrderDetail(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<OrderDetailInfo>(view){
                    override fun onNext(t: OrderDetailInfo) {
                        super.onNext(t)
                        view.showOrderDetailItem(t);
                    }

                },lifecycleProvider)

    }

    /**
     * Sends the whole logistics list for orderNo to showLogisticsList; an empty list is forwarded
     * as is, not filtered out.
     */
    fun loadOrderLogistics(orderNo:String)
    {
        if (!checkNetworkAndHideLoading())return

        orderService.getLogisticsList(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<List<LogisticsInfo>>(view){
                    override fun onNext(t: List<LogisticsInfo>) {
                        super.onNext(t)
                        view.showLogisticsList(t);
                    }

                },lifecycleProvider)
    }


    /**
     * The returned LogisticsInfo is discarded; a successful emission only triggers
     * view.refreshOrderList(), so the view decides how the list is reloaded.
     */
    fun sendProduct(sendProductReq:SendProductReq){
        if (!checkNetworkAndHideLoading())return
        orderService.sendProduct(sendProductReq)
                .executeWithLifecycle(object :BaseSubscriber<LogisticsInfo>(view){
                    override fun onNext(t: LogisticsInfo) {
                        super.onNext(t)
                        view.refreshOrderList()

                    }

                },lifecycleProvider)

    }
}

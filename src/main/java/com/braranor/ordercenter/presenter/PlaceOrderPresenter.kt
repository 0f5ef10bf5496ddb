/*
 * Backs the order-placing screen: creating an order, placing it, and scanning or checking member
 * coupon codes. Each is one OrderApi request whose success goes to one PlaceOrderView callback
 * after super.onNext. Every method returns before any request when checkNetworkAndHideLoading() is
 * false, and none overrides onError.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ScanCodeReq
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import com.braranor.ordercenter.view.PlaceOrderView
import javax.inject.Inject

class PlaceOrderPresenter : BasePresenter<PlaceOrderView>() {

    @Inject
    lateinit var orderService: OrderApi

    /**
     * createOrder and placeOrder take the same CreateOrderReq but call different endpoints with
     * different results. This one returns an OrderDetailInfo shown as order detail; placeOrder
     * returns a PlaceOrderInfo shown as a result.
     */
    fun createOrder(createOrderReq: CreateOrderReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.createOrder(createOrderReq).executeWithLifecycle(object :
            BaseSubscriber<OrderDetailInfo>(view) {
            override fun onNext(t: OrderDetailInfo) {
                super.onNext(t)
                view.showPlaceOrderDetail(t)
            }
        }, lifecycleProvider)
    }

    fun placeOrder(createOrderReq: CreateOrderReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.placeOrder(createOrderReq).executeWithLifecycle(object :
            BaseSubscriber<PlaceOrderInfo>(view) {
            override fun onNext(t: PlaceOrderInfo) {
                super.onNext(t)
                view.showPlaceOrderResult(t)
            }
        }, lifecycleProvider)
    }

    fun scanCouponCode(simpleGoodReq: ScanCodeReq){
        if (!checkNetworkAndHideLoading()) return
        orderService.scanMemberCoupon(simpleGoodReq).executeWithLifecycle(object : BaseSubscriber<ScanMemberCouponRsp>(view){
            override fun onNext(t: ScanMemberCouponRsp) {
                super.onNext(t)
                view.showPlaceOrderCoupon(t)
            }
        }, lifecycleProvider)
    }

    /**
     * Shares ScanCodeReq and ScanMemberCouponRsp with scanCouponCode, but calls
     * getScanMemberCoupon. It routes its successful response to showPlaceOrderCouponError instead
     * of showPlaceOrderCoupon.
     */
    fun checkCouponCode(simpleGoodReq: ScanCodeReq){
        if (!checkNetworkAndHideLoading()) return
        orderService.getScanMemberCoupon(simpleGoodReq).executeWithLifecycle(object : BaseSubscriber<ScanMemberCouponRsp>(view){
            override fun onNext(t: ScanMemberCouponRsp) {
                super.onNext(t)
                view.showPlaceOrderCouponError(t)
            }
        }, lifecycleProvider)
    }

}

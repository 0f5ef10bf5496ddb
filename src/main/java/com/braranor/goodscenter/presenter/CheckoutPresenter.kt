/*
 * Drives the checkout screen's remote calls through the injected GoodsService: member lookup by
 * phone, coupon lookup, order preview, order placement and order payment. Every method first calls
 * checkNetworkAndHideLoading() and returns early on false. It then subscribes a BaseSubscriber
 * bound to lifecycleProvider, whose onNext calls super.onNext before handing the typed result to
 * one MemberOrderView callback. No method overrides onError, so failures are left entirely to
 * BaseSubscriber.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.GetCouponReq
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.MemberOrderView
import com.braranor.goodscenter.service.GoodsService
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import javax.inject.Inject

class CheckoutPresenter: BasePresenter<MemberOrderView>() {

    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 通过手机号查询会员信息
     * @param phone : mobile phone
     */
    fun queryMemberByPhone(phone: String) {
        // Unlike BarCodePresenter, the gate here is checkNetworkAndHideLoading(); a false result
        // drops the lookup with no request and no view callback.
        if (!checkNetworkAndHideLoading()) {
            return
        }
       goodsService.getMemberByPhone(phone).executeWithLifecycle(
            object : BaseSubscriber<MemberInfo>(view) {
                override fun onNext(t: MemberInfo) {
                    super.onNext(t)
                    view.showMemberInfo(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 获取会员加优惠券结果
     * @param request : GetCouponReq
     */
    fun getCoupon(request: GetCouponReq){
        if (!checkNetworkAndHideLoading()) {
          return
        }
        goodsService.getMemberCoupon(request).executeWithLifecycle(
            object : BaseSubscriber<ScanMemberCouponRsp>(view) {
                override fun onNext(t: ScanMemberCouponRsp) {
                    super.onNext(t)
                    view.showMemberCoupon(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 预览订单信息
     * @param request : CreateOrderReq
     */
    fun createOrder(request:CreateOrderReq){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The request goes to previewOrder, not placeOrder; the OrderDetailInfo it returns is
        // shown through showOrderInfo.
        goodsService.previewOrder(request).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showOrderInfo(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 下订单
     * @param createOrderReq : CreateOrderReq
     */
    fun placeOrder(createOrderReq: CreateOrderReq){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // Takes the same CreateOrderReq type as createOrder but sends it to placeOrder, whose
        // PlaceOrderInfo result is shown through showOrderPlaced.
        goodsService.placeOrder(createOrderReq).executeWithLifecycle(
            object : BaseSubscriber<PlaceOrderInfo>(view) {
                override fun onNext(t: PlaceOrderInfo) {
                    super.onNext(t)
                    view.showOrderPlaced(t)
                }
            }, lifecycleProvider)
    }

    /**
     * 订单支付
     * @param payOrderReq : PayOrderReq
     */
    fun payOrder(payOrderReq: PayOrderReq){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The payment result has the same OrderDetailInfo type as the preview but is routed to
        // showOrderPaid rather than showOrderInfo.
        goodsService.payOrder(payOrderReq).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showOrderPaid(t)
                }
            }, lifecycleProvider)
    }

}

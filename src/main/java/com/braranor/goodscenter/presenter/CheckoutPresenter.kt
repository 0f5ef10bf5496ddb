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

/**
 * Each method issues one request and passes its result to one MemberOrderView callback. The
 * presenter keeps no state between steps.
 */
class CheckoutPresenter: BasePresenter<MemberOrderView>() {

    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 通过手机号查询会员信息
     * @param phone : mobile phone
     */
    fun queryMemberByPhone(phone: String) {
        // Returning early here means no lookup is sent and showMemberInfo is never called for this
        // phone.
        if (!checkNetworkAndHideLoading()) {
            return
        }
       executeWithLifecycle(goodsService.getMemberByPhone(phone),
            object : BaseSubscriber<MemberInfo>(getView()) {
                override fun onNext(t: MemberInfo) {
                    // super.onNext runs first, so BaseSubscriber handles the result before the
                    // view is updated.
                    super.onNext(t)
                    getView().showMemberInfo(t)
                }
            }, getLifecycleProvider())
    }

    /**
     * 获取会员加优惠券结果
     * @param request : GetCouponReq
     */
    fun getCoupon(request: GetCouponReq){
        if (!checkNetworkAndHideLoading()) {
          return
        }
        // The whole GetCouponReq is passed through unchanged.
        executeWithLifecycle(goodsService.getMemberCoupon(request),
            object : BaseSubscriber<ScanMemberCouponRsp>(getView()) {
                override fun onNext(t: ScanMemberCouponRsp) {
                    super.onNext(t)
                    getView().showCouponInfo(t)
                }
            }, getLifecycleProvider())
    }

    /**
     * 预览订单信息
     * @param request : CreateOrderReq
     */
    fun createOrder(request:CreateOrderReq){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // This sends previewOrder, not placeOrder; the order is submitted only in placeOrder
        // below.
        executeWithLifecycle(goodsService.previewOrder(request),
            object : BaseSubscriber<OrderDetailInfo>(getView()) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    getView().showOrderInfo(t)
                }
            }, getLifecycleProvider())
    }

    /**
     * 下订单
     * @param createOrderReq : CreateOrderReq
     */
    fun placeOrder(createOrderReq: CreateOrderReq){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        executeWithLifecycle(goodsService.placeOrder(createOrderReq),
            object : BaseSubscriber<PlaceOrderInfo>(getView()) {
                override fun onNext(t: PlaceOrderInfo) {
                    super.onNext(t)
                    getView().showOrderPlaced(t)
                }
            }, getLifecycleProvider())
    }

    /**
     * 订单支付
     * @param payOrderReq : PayOrderReq
     */
    fun payOrder(payOrderReq: PayOrderReq){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // This uses the same payOrder call as ScanPayPresenter.payOrder, but the result goes to
        // showOrderPaid.
        executeWithLifecycle(goodsService.payOrder(payOrderReq),
            object : BaseSubscriber<OrderDetailInfo>(getView()) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    getView().showOrderPaid(t)
                }
            }, getLifecycleProvider())
    }

}

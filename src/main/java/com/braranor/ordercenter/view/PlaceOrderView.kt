/*
 * Declares the callbacks for placing an order: its result, coupon outcomes and the resulting order
 * detail.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface PlaceOrderView : BaseView {

    fun showPlaceOrderResult(orderInfo: PlaceOrderInfo)

    fun showPlaceOrderCoupon(couponRsp: ScanMemberCouponRsp)

    /**
     * A coupon error arrives as the same ScanMemberCouponRsp type as a success, not as a string,
     * so the implementer reads the failure from that object.
     */
    fun showPlaceOrderCouponError(couponRsp: ScanMemberCouponRsp)

    fun showPlaceOrderDetail(orderDetail: OrderDetailInfo)
}

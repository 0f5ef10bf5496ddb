/*
 * Callbacks for a member checkout flow: the looked-up member, their coupon scan result, order
 * detail, then the placed and the paid order.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo

interface MemberOrderView : BaseView {
    fun showMemberInfo(member: MemberInfo)
    fun showMemberCoupon(coupon: ScanMemberCouponRsp)
    fun showOrderInfo(order: OrderDetailInfo)
    /**
     * Takes PlaceOrderInfo, while the order detail and paid callbacks take OrderDetailInfo.
     */
    fun showOrderPlaced(order: PlaceOrderInfo)
    fun showOrderPaid(order: OrderDetailInfo)
}

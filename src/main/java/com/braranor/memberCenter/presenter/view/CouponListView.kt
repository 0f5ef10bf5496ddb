/*
 * Coupon list screen contract: either a CouponListRsp to show or an empty-state call.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.CouponListRsp
import com.braranor.baselibrary.mvp.view.BaseView

interface CouponListView  : BaseView {
    fun showCoupons(couponList : CouponListRsp)
    fun showCouponEmpty()

}

/*
 * Shows coupon statistics, one row per CheckDataForCatering.CouponDetail, with the coupon name,
 * the coupon amount and the order count. Unlike the other adapters here, it extends
 * BaseQuickAdapter directly and looks up its views on itemView. Its items are typed Any and cast,
 * so each item must be a CouponDetail.
 */
package com.braranor.umebiz.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.R

class CouponAnyasticsdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_coupon_anastics) {

    override public fun convert(holder: BaseViewHolder, o: Any) {
        bindCouponDetailItem(holder, o as CheckDataForCatering.CouponDetail)
    }

    protected fun bindCouponDetailItem(
        helper: BaseViewHolder,
        item: CheckDataForCatering.CouponDetail
    ) {
        helper.itemView.findViewById<TextView>(R.id.tvCouponName).text = item.couponName
        // Formatting the amount is left to CommonUtils.setAmountText, rather than prefixing the
        // money unit as the sibling adapters do.
        CommonUtils.setAmountText(
            helper.itemView.findViewById<TextView>(R.id.tvOrderPreferenceAmount),
            item.couponAmount
        )
        helper.itemView.findViewById<TextView>(R.id.tvOrderCount).text =
            item.orderCount.toString()
    }

}

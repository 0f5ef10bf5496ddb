/*
 * Binds each SimpleCoupon item to a row that shows only its coupon name; convert casts the item,
 * so the list must hold nothing but SimpleCoupon objects.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.SimpleCoupon

/**
 * 新人赠送
 */
class NewerCouponAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_newer_coupoon) {

    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindCoupon(holder, item as SimpleCoupon)
    }

    protected fun bindCoupon(helper: BaseViewHolder, item: SimpleCoupon) {
        val tvCouponName = helper.itemView.findViewById<TextView>(R.id.tvCouponName)
        tvCouponName.text = item.couponName
    }
}

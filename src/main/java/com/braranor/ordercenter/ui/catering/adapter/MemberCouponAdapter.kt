/*
 * Lists member coupons, highlights one as selected and shows each coupon's value in a form set by
 * its type. The selection is a single stored position: setSelectedPosition redraws all rows, while
 * setSelectedPositionSilently only stores it and leaves the refresh to the caller.
 */
package com.braranor.ordercenter.ui.catering.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwd
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_catering_coupoon.view.*

class MemberCouponAdapter : BaseQuickAdapter<CouponInfo,
        BaseViewHolder>(R.layout.item_catering_coupoon) {

    // Defaults to 0, so the first row is highlighted until a position is set.
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setSelectedPositionSilently(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition() = selectedPosition

    override fun convert(holder: BaseViewHolder, data: CouponInfo) {
        bindCoupon(holder, data)
    }

    protected fun bindCoupon(helper: BaseViewHolder, item: CouponInfo) {
        helper.itemView.llContain.isSelected = helper.layoutPosition == selectedPosition
        helper.itemView.tvDiscountName.text = item.couponName
        // "voucher" and "minus" show the same formatted amount. "discount" scales by 0.1, so 85
        // shows as 8.5. Any other type leaves the value text unchanged.
        when(item.couponType){
            "voucher"-> helper.itemView.tvDiscountValue.text = mContext.getString(R.string.coupon_value) +":" + item.discountValue.formatTwd()
            "discount"-> helper.itemView.tvDiscountValue.text = mContext.getString(R.string.coupon_value) +":" + (item.discountValue * 0.1).roundTwoDecimals().trimTrailingZeros() + mContext.getString(R.string.zhe_str)
            "minus"-> helper.itemView.tvDiscountValue.text = mContext.getString(R.string.coupon_value) +":" + item.discountValue.formatTwd()
        }
    }
}

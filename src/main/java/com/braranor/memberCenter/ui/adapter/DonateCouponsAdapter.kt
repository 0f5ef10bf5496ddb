/*
 * Binds CouponInfo items to removable coupon rows showing name, validity range and value. Clicks
 * on the delete icon go to the adapter's item-child click listener, which whoever uses the adapter
 * sets.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R
import kotlinx.android.synthetic.main.item_donate_coupon.view.*

class DonateCouponsAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_donate_coupon) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindCouponView(helper, item as CouponInfo)
    }

    protected fun bindCouponView(helper: BaseViewHolder, item: CouponInfo) {
        helper.itemView.tvCouponName.text = item.couponName
        helper.addOnClickListener(helper.itemView.ivDeleteCoupon.id)
        // Both times must be non-empty and at least ten characters long, because the first ten
        // characters of each are shown, joined by to_str.
        if (item.validStartTime.isNotEmpty() && item.validEndTime.isNotEmpty()) {
            helper.itemView.tvCouponTime.text =
                "${item.validStartTime.subSequence(0, 10)} ${mContext.getString(R.string.to_str)} ${item.validEndTime.subSequence(
                    0,
                    10
                )}"
        } else {
            helper.itemView.tvCouponTime.text = ""
        }

        // A couponType outside these three leaves tvCouponValue unchanged. For "discount", a
        // discountValue of 85 is scaled to 8.5 before roundTwoDecimals, trimTrailingZeros and the
        // zhe_str suffix.
        when (item.couponType) {
            "minus", "voucher" -> {
                CommonUtils.setAmountText(helper.itemView.tvCouponValue, item.discountValue)
            }
            "discount" -> {
                helper.itemView.tvCouponValue.text =
                    "${(item.discountValue * 0.1).roundTwoDecimals().trimTrailingZeros()}${mContext.getString(R.string.zhe_str)}"
            }
        }
    }
}

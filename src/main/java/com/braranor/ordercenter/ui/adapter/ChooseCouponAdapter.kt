/*
 * Renders each coupon as a selectable row with a title and a value line. The title joins a type
 * label with the coupon name, and the value line's format depends on couponType. convert forwards
 * to bindItem, which also registers the choose button so that the host's child-click listener
 * receives taps on it.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwd
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_coupon.view.*

class ChooseCouponAdapter : BaseQuickAdapter<CouponInfo, BaseViewHolder>(R.layout.item_coupon) {

    override fun convert(helper: BaseViewHolder, item: CouponInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: CouponInfo) {
        // Only the discount, voucher and minus types are handled, and any other type sets neither
        // text view for this row.
        when (item.couponType) {
            "discount" -> {
                helper.itemView.tvCouponName.text = mContext.getString(R.string.discount_ticket) + "-" + item.couponName
                // For discount coupons, discountValue is multiplied by 0.1, rounded to two
                // decimals and passed through trimTrailingZeros before the zhe_str suffix is
                // added, so 85 becomes 8.5 before rounding.
                helper.itemView.tvCoupon.text =  mContext.getString(R.string.coupon_value) + ":${
                    ((item.discountValue.times(0.1)).roundTwoDecimals()).trimTrailingZeros()
                }${mContext.getString(R.string.zhe_str)}"
            }
            "voucher" -> {
                helper.itemView.tvCouponName.text = mContext.getString(R.string.money_ticket) + "-" + item.couponName
                helper.itemView.tvCoupon.text =
                    mContext.getString(R.string.coupon_value) + ":${item.discountValue.formatTwd()}"
            }
            "minus" -> {
                helper.itemView.tvCouponName.text = mContext.getString(R.string.sub_ticket) + "-" + item.couponName
                helper.itemView.tvCoupon.text =mContext.getString(R.string.coupon_value) + ":${item.discountValue.formatTwd()}"
            }
        }
        // The tvChoose view is registered by its id, so its clicks arrive through the adapter's
        // child-click callback together with this row's position.
        helper.addOnClickListener(helper.itemView.tvChoose.id)
    }
}

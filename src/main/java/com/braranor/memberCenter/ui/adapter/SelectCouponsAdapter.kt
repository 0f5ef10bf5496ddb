/*
 * Binds CouponInfo rows for a single-choice coupon list. `convert` casts each item and hands it to
 * `bindCouponView`, which fills in the name, validity range, type label and value. Selection lives
 * only in `selectedPosition`: `setSelectedPosition` stores it and redraws every row, so the check
 * mark moves to the chosen row. Items must be CouponInfo, or the cast in `convert` throws.
 */
package com.braranor.memberCenter.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R
import kotlinx.android.synthetic.main.item_select_coupon2.view.*

class SelectCouponsAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_select_coupon2) {
    // -1 matches no layout position, so no check mark shows until `setSelectedPosition` is called.
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindCouponView(helper, item as CouponInfo)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    protected fun bindCouponView(helper: BaseViewHolder, item: CouponInfo) {
        val viewItem = helper.itemView
        // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows keep
        // the same layout.
        viewItem.ivCheckMark.visibility =
            if (helper.layoutPosition == selectedPosition) View.VISIBLE else View.INVISIBLE
        viewItem.tvCouponName.text = item.couponName
        // The range is shown only when both ends are non-empty. Only the first 10 characters of
        // each end appear, joined by the `to_str` text around spaces.
        if (item.validStartTime.isNotEmpty() && item.validEndTime.isNotEmpty()) {
            viewItem.tvCouponTime.text =
                "${item.validStartTime.subSequence(
                    0,
                    10
                )} ${mContext.getString(R.string.to_str)} ${item.validEndTime.subSequence(0, 10)}"
        } else {
            viewItem.tvCouponTime.text = ""
        }
        when (item.couponType) {
            "minus" -> {
                viewItem.tvCouponType.text = mContext.getString(R.string.sub_ticket)
                CommonUtils.setAmountText(viewItem.tvCouponValue, item.discountValue)
            }
            "discount" -> {
                viewItem.tvCouponType.text = mContext.getString(R.string.discount_ticket)
                // A discount value is scaled by 0.1, so 85 becomes 8.5. It is then rounded to two
                // decimals, trimmed and suffixed with `zhe_str`, while minus and voucher coupons
                // pass the raw value to `CommonUtils.setAmountText`.
                viewItem.tvCouponValue.text =
                    "${(item.discountValue*0.1).roundTwoDecimals().trimTrailingZeros()}${mContext.getString(R.string.zhe_str)}"
            }
            "voucher" -> {
                viewItem.tvCouponType.text = mContext.getString(R.string.money_ticket)
                CommonUtils.setAmountText(viewItem.tvCouponValue, item.discountValue)
            }
        }
    }
}

/*
 * Binds coupon rows in a list with one highlighted entry. convert casts each item to CouponInfo,
 * and bindCoupon fills in the name, validity range, type label and value. The highlight is held in
 * selectedPosition and compared with the row's layout position on every bind, so
 * setSelectedPosition must be used to move it so that all rows rebind.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R

/**
 * 管理优惠券列表适配器
 */
class ManageCouponsAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_member_coupon) {

    /**
     * Index of the highlighted row; it starts at 0, so the first coupon shows as selected until
     * changed.
     */
    private var selectedPosition = 0

    /**
     * Every item must be a CouponInfo; any other type makes the cast throw.
     */
    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindCoupon(holder, item as CouponInfo)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinding every row clears the old highlight and draws the new one.
        notifyDataSetChanged()
    }

    protected fun bindCoupon(helper: BaseViewHolder, item: CouponInfo) {
        val rlContain = helper.itemView.findViewById<RelativeLayout>(R.id.llcontain)
        rlContain.isSelected = helper.layoutPosition == selectedPosition

        val tvCouponName = helper.itemView.findViewById<TextView>(R.id.tvCouponName)
        tvCouponName.text = item.couponName

        val tvCouponTime = helper.itemView.findViewById<TextView>(R.id.tvCouponTime)
        // Only the first ten characters of each time are shown, so a non-empty string shorter than
        // ten makes subSequence throw.
        if (item.validStartTime.isNotEmpty() && item.validEndTime.isNotEmpty()) {
            tvCouponTime.text =
                item.validStartTime.subSequence(0, 10).toString() + " " + mContext.getString(R.string.to_str) + " " + item.validEndTime.subSequence(
                    0,
                    10
                ).toString()
        } else {
            tvCouponTime.text = ""
        }

        val tvCouponType = helper.itemView.findViewById<TextView>(R.id.tvCouponType)
        val tvCouponValue = helper.itemView.findViewById<TextView>(R.id.tvCouponValue)
        // Any couponType other than these three sets neither the type label nor the value.
        when (item.couponType) {
            "voucher" -> {
                tvCouponType.text = mContext.getString(R.string.money_ticket)
                CommonUtils.setAmountText(tvCouponValue, item.discountValue)
            }
            "discount" -> {
                tvCouponType.text = mContext.getString(R.string.discount_ticket)
                // The stored value is scaled by one tenth, e.g. 85 gives 8.5, before rounding,
                // trimming and the zhe_str suffix.
                val discountValue = (item.discountValue * 0.1).roundTwoDecimals()
                tvCouponValue.text = discountValue.trimTrailingZeros() + mContext.getString(R.string.zhe_str)
            }
            "minus" -> {
                tvCouponType.text = mContext.getString(R.string.sub_ticket)
                CommonUtils.setAmountText(tvCouponValue, item.discountValue)
            }
            else -> {}
        }
    }
}

/*
 * Lists coupons for selection and picks a label and a formatted value for each coupon type. At
 * most one chosen row is highlighted. setSelectedPosition records the row and rebinds the whole
 * list. Each bind then compares its own layout position with that value to set the container's
 * selected state and the text colours.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwd
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.goodscenter.R

class POSChooseCouponAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pos_coupon) {

    /**
     * A value of -1 matches no bound row, so no coupon is highlighted until a position is set.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, o: Any) {
        convertCoupon(holder, o as CouponInfo)
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Rebinding everything lets the previously selected row lose its highlight while the new
        // one gains it.
        notifyDataSetChanged()
    }

    protected fun convertCoupon(helper: BaseViewHolder, item: CouponInfo) {
        // Only "minus", "discount" and "voucher" are handled. For any other couponType, the name
        // and value views keep whatever text they last showed, because views are recycled.
        when (item.couponType) {
            "minus" -> {
                val tvCouponName = helper.itemView.findViewById<TextView>(R.id.tvCouponName)
                tvCouponName.text = mContext.getString(R.string.sub_ticket)
                val tvCouponPrice = helper.itemView.findViewById<TextView>(R.id.tvCouponPrice)
                // Fixed-amount coupons show discountValue as-is through formatTwd.
                tvCouponPrice.text = item.discountValue.formatTwd()
            }

            "discount" -> {
                val tvCouponName = helper.itemView.findViewById<TextView>(R.id.tvCouponName)
                tvCouponName.text = mContext.getString(R.string.discount_ticket)
                val tvCouponPrice = helper.itemView.findViewById<TextView>(R.id.tvCouponPrice)
                // discountValue is scaled by 0.1 before rounding to two decimals. For example, 85
                // becomes 8.5. Trailing zeros are then trimmed and the zhe_str text is appended.
                tvCouponPrice.text = (item.discountValue * 0.1).roundTwoDecimals()
                    .trimTrailingZeros() + mContext.getString(R.string.zhe_str)
            }

            "voucher" -> {
                val tvCouponName = helper.itemView.findViewById<TextView>(R.id.tvCouponName)
                tvCouponName.text = mContext.getString(R.string.money_ticket)
                val tvCouponPrice = helper.itemView.findViewById<TextView>(R.id.tvCouponPrice)
                // Vouchers use the same currency formatting as the "minus" type and differ only in
                // their label.
                tvCouponPrice.text = item.discountValue.formatTwd()
            }
        }

        // The selected state and colours are set on every bind, in both branches, so a recycled
        // row never keeps the previous row's highlight.
        val llCouponItem = helper.itemView.findViewById<LinearLayout>(R.id.llCouponItem)
        llCouponItem.isSelected = helper.layoutPosition == selectedPosition

        // In the selected row, both the name and the value turn common_red2; all other rows use
        // text_light_dark.
        if (helper.layoutPosition == selectedPosition) {
            val tvCouponName = helper.itemView.findViewById<TextView>(R.id.tvCouponName)
            tvCouponName.setTextColor(mContext.resources.getColor(R.color.common_red2))
            val tvCouponPrice = helper.itemView.findViewById<TextView>(R.id.tvCouponPrice)
            tvCouponPrice.setTextColor(mContext.resources.getColor(R.color.common_red2))
        } else {
            val tvCouponName = helper.itemView.findViewById<TextView>(R.id.tvCouponName)
            tvCouponName.setTextColor(mContext.resources.getColor(R.color.text_light_dark))
            val tvCouponPrice = helper.itemView.findViewById<TextView>(R.id.tvCouponPrice)
            tvCouponPrice.setTextColor(mContext.resources.getColor(R.color.text_light_dark))
        }
    }
}

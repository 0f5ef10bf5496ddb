/*
 * Shows one line per CateringDiscountInfo: the discount name followed by either a rate, when
 * discountType is 1, or a fixed amount for any other type.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.roundOneDecimal
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.ordercenter.R

class DiscountInfoAdapter : BaseQuickAdapter<CateringDiscountInfo, BaseViewHolder>(R.layout.item_discount_view) {

    protected fun bindDiscountInfo(helper: BaseViewHolder, item: CateringDiscountInfo) {
        // The rate is discountPercentage divided by 10, rounded to one decimal, with trailing
        // zeros trimmed and zhe_str appended. For example, 80 is shown as 8.
        if (item.discountType == 1) {
            helper.itemView.findViewById<TextView>(R.id.tvDiscountInfoName).text = "${item.discountName}    ${(item.discountPercentage / 10).roundOneDecimal().trimTrailingZeros()}${mContext.getString(R.string.zhe_str)}"
        } else {
            // The amount is printed as-is after the NT$ prefix, without the amount formatting used
            // elsewhere.
            helper.itemView.findViewById<TextView>(R.id.tvDiscountInfoName).text = "${item.discountName}    NT$${item.discountAmount}"
        }
    }

    override fun convert(helper: BaseViewHolder, item: CateringDiscountInfo) {
        bindDiscountInfo(helper, item)
    }
}

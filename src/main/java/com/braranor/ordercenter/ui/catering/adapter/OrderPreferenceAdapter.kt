/*
 * Shows each catering discount as a selectable row and lets callers drop a percentage-based
 * selection. A row's selected look comes straight from the item's isSelect flag, so selection is
 * shown by changing that flag and then rebinding.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.ordercenter.R

class OrderPreferenceAdapter : BaseQuickAdapter<CateringDiscountInfo, BaseViewHolder>(R.layout.item_catering_coupoon2) {

    override fun convert(helper: BaseViewHolder?, item: CateringDiscountInfo?) {
        bindDiscountInfo(helper!!, item!!)
    }

    protected fun bindDiscountInfo(helper: BaseViewHolder, item: CateringDiscountInfo) {
        helper.getView<LinearLayout>(R.id.llContain).isSelected = item.isSelect
        helper.getView<TextView>(R.id.tvDiscountName).text = item.discountName

        // Percentage discounts show the stored percentage divided by ten, passed through the
        // CommonUtils rounding and trimming helpers, followed by the zhe_str resource. Other
        // discounts show their amount through setSignedAmountText.
        if (item.isDiscountByPercent()) {
            helper.getView<TextView>(R.id.tvDiscountValue).text = CommonUtils.trimTrailingZeros(CommonUtils.roundOneDecimal(item.discountPercentage / 10)) + mContext.getString(R.string.zhe_str)
        } else {
            CommonUtils.setSignedAmountText(helper.getView(R.id.tvDiscountValue), item.discountAmount)
        }
    }

    //清除当前选中的按折扣计算的优惠，有则返回true
    fun clearPercentSelection():Boolean{
        // Only the first selected percentage discount is cleared, and nothing is redrawn here, so
        // the caller must refresh the list for the change to appear.
        var selectedPercentInfo = data.firstOrNull { it.isDiscountByPercent()&&it.isSelect }
        selectedPercentInfo?.let {
            it.isSelect = false
            return true
        }
        return false

    }
}

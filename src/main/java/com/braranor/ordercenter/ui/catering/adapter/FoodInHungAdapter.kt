/*
 * Binds one ordered food row per CateringGoodInfo. The row shows the name, the quantity as "x"
 * plus the count, the line total, and optional property and remark lines that appear only when
 * their text is non-empty.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R

class FoodInHungAdapter : BaseQuickAdapter<CateringGoodInfo, BaseViewHolder>(R.layout.item_food_in_hungs) {

    protected fun bindGoodInfo(helper: BaseViewHolder, item: CateringGoodInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        helper.itemView.findViewById<TextView>(R.id.tvProductCount).text = "x${item.productQuantity}"
        // The line total is singlePriceWithOthers times productQuantity. For example, 120 and 3
        // give 360, which CommonUtils.setAmountText then formats.
        CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice), item.singlePriceWithOthers * item.productQuantity)

        // Both optional lines are hidden first, so a recycled holder does not keep the previous
        // row's property or remark.
        helper.itemView.findViewById<TextView>(R.id.tvProperty).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
        if (!item.otherString.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.tvProperty).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvProperty).text = item.otherString
        }
        if (!item.remark.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
            // The remark is prefixed with the remark label and a colon.
            helper.itemView.findViewById<TextView>(R.id.tvRemark).text = "${mContext.getString(R.string.remark)}:${item.remark}"
        }
    }

    override fun convert(helper: BaseViewHolder, item: CateringGoodInfo) {
        bindGoodInfo(helper, item)
    }
}

/*
 * Lists food categories with one highlighted and exposes that category's products.
 * setSelectedPosition redraws every row, so the highlighted text and the triangle follow the
 * choice.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.ordercenter.R

class CateringCategoryAdapter : BaseQuickAdapter<CateringFoodCategoryInfo, BaseViewHolder>(R.layout.item_table_area) {
    /**
     * Starts at 0, so the first category is highlighted before any choice.
     */
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder, item: CateringFoodCategoryInfo) {
        helper.bindItem(item)
    }

    protected fun BaseViewHolder.bindItem(item: CateringFoodCategoryInfo) {
        itemView.findViewById<TextView>(R.id.tvTableArea).text = item.categoryName
        itemView.findViewById<TextView>(R.id.tvTableArea).isSelected = selectedPosition==layoutPosition
        // INVISIBLE keeps the triangle's space, so rows keep the same layout whether selected or
        // not.
        itemView.findViewById<ImageView>(R.id.ivTriangle).visibility = if (layoutPosition!=selectedPosition) View.INVISIBLE else View.VISIBLE
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Returns null when no item sits at the selected position.
     */
    fun getSelectedProductList():List<CateringGoodInfo>?{
        return getItem(selectedPosition)?.productList
    }

}

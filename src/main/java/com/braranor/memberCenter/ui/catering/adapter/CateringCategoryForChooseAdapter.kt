/*
 * Shows catering food categories as a single-select list and exposes the chosen category and its
 * products. The host calls setSelectedPosition with a row index, which stores it and rebinds every
 * row. bindCategory then compares each row's layout position with that index to set the text's
 * selected state and show the triangle marker only on the chosen row. getSelectedCategory and
 * getSelectedProductList both read through the same stored index.
 */
package com.braranor.memberCenter.ui.catering.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.memberCenter.R

class CateringCategoryForChooseAdapter :
    BaseQuickAdapter<CateringFoodCategoryInfo, BaseViewHolder>(R.layout.item_table_area2) {

    /**
     * Index of the chosen row in the data. It starts at 0, so the first category is marked until
     * setSelectedPosition is called.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: CateringFoodCategoryInfo) {
        bindCategory(helper, item)
    }

    protected fun bindCategory(helper: BaseViewHolder, item: CateringFoodCategoryInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvTableArea).text = item.categoryName
        helper.itemView.findViewById<TextView>(R.id.tvTableArea).isSelected =
            selectedPosition == helper.layoutPosition
        helper.itemView.findViewById<ImageView>(R.id.ivTriangle).visibility =
            if (helper.layoutPosition != selectedPosition) View.INVISIBLE else View.VISIBLE
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedCategory(): CateringFoodCategoryInfo? {
        // The return type is nullable, so callers must handle a null category, for example when
        // the list is empty.
        return getItem(selectedPosition)
    }

    fun getSelectedProductList(): List<CateringGoodInfo>? {
        return getSelectedCategory()?.productList
    }
}

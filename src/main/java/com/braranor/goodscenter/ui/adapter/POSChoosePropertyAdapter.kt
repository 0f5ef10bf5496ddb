/*
 * Draws property categories as selectable tabs. The row whose layout position equals
 * selectedPosition gets a selected text state and a visible triangle, while every other row hides
 * its triangle.
 */
package com.braranor.goodscenter.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.goodscenter.R

class POSChoosePropertyAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pos_table_area) {
    override fun convert(holder: BaseViewHolder, o: Any) {
        convertProperty(holder, o as CategoryInfo)
    }

    /**
     * Nothing in this class changes this value, so the row at position 0 is the one drawn as
     * selected.
     */
    private var selectedPosition = 0

    protected fun convertProperty(helper: BaseViewHolder, item: CategoryInfo) {
        val tvTableArea = helper.itemView.findViewById<TextView>(R.id.tvTableArea)
        // The tab text comes from categoryName, not from name as in the category tab adapter.
        tvTableArea.text = item.categoryName
        val tvTableAreaSelected = helper.itemView.findViewById<TextView>(R.id.tvTableArea)
        tvTableAreaSelected.isSelected = selectedPosition == helper.layoutPosition
        val ivTriangle = helper.itemView.findViewById<ImageView>(R.id.ivTriangle)
        // INVISIBLE rather than GONE keeps the triangle's space, so tabs line up whether or not
        // they are selected.
        ivTriangle.visibility =
            if (helper.layoutPosition != selectedPosition) View.INVISIBLE else View.VISIBLE
    }

}

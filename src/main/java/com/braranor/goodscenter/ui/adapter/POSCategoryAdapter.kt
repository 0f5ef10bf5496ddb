/*
 * Shows categories as selectable tabs and tracks one selected position. setSelectedPosition stores
 * the index and rebinds every row, so the tab's selected state and the triangle marker move
 * together to the new row. getSelectedId maps the stored index back to its item and returns that
 * category's id as text.
 */
package com.braranor.goodscenter.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.goodscenter.R

class POSCategoryAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pos_table_area) {
    override fun convert(holder: BaseViewHolder, o: Any) {
        convertCategory(holder, o as CategoryInfo)
    }

    /**
     * Starts at 0, so the first tab is marked before any selection is made.
     */
    private var selectedPosition = 0

    protected fun convertCategory(helper: BaseViewHolder, item: CategoryInfo) {
        val tvTableArea = helper.itemView.findViewById<TextView>(R.id.tvTableArea)
        tvTableArea.text = item.name
        val tvTableAreaSelected = helper.itemView.findViewById<TextView>(R.id.tvTableArea)
        tvTableAreaSelected.isSelected = selectedPosition == helper.layoutPosition
        val ivTriangle = helper.itemView.findViewById<ImageView>(R.id.ivTriangle)
        // INVISIBLE keeps the triangle's space on unselected rows, so every tab keeps the same
        // size.
        ivTriangle.visibility =
            if (helper.layoutPosition != selectedPosition) View.INVISIBLE else View.VISIBLE
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full refresh is used because both the old and the new selected row need redrawing.
        notifyDataSetChanged()
    }

    fun getSelectedId(): String? {
        // Yields null when the item or its id is null. For example, an id of 12 at the stored
        // index gives "12".
        val item = getItem(selectedPosition) as CategoryInfo?
        return item?.id?.toString()
    }
}

/*
 * Shows POS categories as a single-select list. setSelectedPosition stores the index and rebinds
 * all rows, and bindCategory marks the text and shows the triangle only on the row at that index.
 * Nothing is selected by index until a position is set, except row 0.
 */
package com.braranor.memberCenter.ui.catering.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.memberCenter.R

class POSCategory4ChooseAdapter : BaseQuickAdapter<CategoryInfo, BaseViewHolder>(R.layout.item_table_area2) {

    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: CategoryInfo) {
        bindCategory(helper, item)
    }

    protected fun bindCategory(helper: BaseViewHolder, item: CategoryInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvTableArea).text = item.name
        helper.itemView.findViewById<TextView>(R.id.tvTableArea).isSelected =
            selectedPosition == helper.layoutPosition
        helper.itemView.findViewById<ImageView>(R.id.ivTriangle).visibility =
            if (helper.layoutPosition != selectedPosition) View.INVISIBLE else View.VISIBLE
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Reads the item at the stored index. The result is nullable, so callers must handle null, for
     * example when the list is empty.
     */
    fun getSelectedCategory(): CategoryInfo? {
        return getItem(selectedPosition)
    }
}

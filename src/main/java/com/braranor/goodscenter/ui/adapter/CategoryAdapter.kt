/*
 * Shows category names in item_category rows and highlights one row by position; the first row (0)
 * starts selected, and getSelectedId reads the id of whichever item sits at that position.
 */
package com.braranor.goodscenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.goodscenter.R
import android.widget.TextView

class CategoryAdapter : BaseQuickAdapter<CategoryInfo, BaseViewHolder>(
    R.layout.item_category
) {
    private var selectedPosition = 0 // 记录选中项的位置

    override fun convert(helper: BaseViewHolder, item: CategoryInfo) {
        // 基类方法
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: CategoryInfo) {
        helper.setText(R.id.tvCategory, item.name)
        // Selection follows the layout position, not the item, so changing the list moves the
        // highlight to whatever item takes that position.
        helper.getView<TextView>(R.id.tvCategory).isSelected = (selectedPosition == helper.getLayoutPosition())
    }

    //设置选中项
    fun setSelectedPosition(selected: Int) {
        selectedPosition = selected
        notifyDataSetChanged()
    }

    // 清除选中项
    fun clearSelection() {
        // Resets to the first row without calling notifyDataSetChanged, so visible rows keep the
        // old highlight until they are next bound.
        selectedPosition = 0
    }

    // 获取选中项的 ID
    fun getSelectedId(): String? {
        // getItem gives null for an out-of-range position, so an empty list yields null here.
        val item = getItem(selectedPosition)
        return item?.id?.toString()
    }

}

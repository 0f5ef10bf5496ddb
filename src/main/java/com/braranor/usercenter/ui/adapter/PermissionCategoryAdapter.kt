/*
 * Lists permission categories by typeName and highlights one of them. The highlighted row is
 * tracked as a position in the adapter rather than in the data.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.RolePermissionData
import com.braranor.usercenter.R

class PermissionCategoryAdapter : BaseQuickAdapter<RolePermissionData, BaseViewHolder>(R.layout.item_category) {

    /**
     * Defaults to 0, so the first category is highlighted before any selection is made.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row, because both the old and the new selected row must update and only
        // the position is stored.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: RolePermissionData) {
        bindCategoryItem(helper, item)
    }

    protected fun bindCategoryItem(helper: BaseViewHolder, item: RolePermissionData) {
        helper.setText(R.id.tvCategory, item.typeName)
        // The selected state lets the layout style the highlighted category.
        helper.getView<TextView>(R.id.tvCategory).isSelected =
            selectedPosition == helper.layoutPosition
    }
}

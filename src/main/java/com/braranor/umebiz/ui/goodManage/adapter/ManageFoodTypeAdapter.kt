/*
 * Binds CategoryBean rows by name; one edit-mode flag shows or hides the edit icon and tick on
 * every row, and assigning it redraws all rows.
 */
package com.braranor.umebiz.ui.goodManage.adapter

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Dish categories on the category management screen. In edit mode each row shows its edit icon
 * and a tick that follows the category's isHot flag (used there as "picked for deletion").
 */
class ManageFoodTypeAdapter : WrapperQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_manage_food_type) {

    var isEditMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        holder.setText(R.id.tv_food_type_name, item.categoryName ?: "")
        holder.setVisible(R.id.iv_edit, isEditMode)
        holder.setVisible(R.id.iv_check, isEditMode)
        // A changed isHot shows only after the row is redrawn, since nothing here observes the
        // data.
        holder.getView<android.view.View>(R.id.iv_check).isSelected = item.isHot
        // The tick itself is not registered for clicks; only the edit icon and row content reach
        // the child click listener.
        holder.addOnClickListener(R.id.iv_edit, com.braranor.provide.R.id.view_content)
    }
}

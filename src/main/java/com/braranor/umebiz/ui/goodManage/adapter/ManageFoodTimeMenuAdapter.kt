/*
 * Binds FoodTimeMenuBean rows by name and highlights at most one row, chosen by an index the
 * adapter keeps rather than by any flag in the data; -1 means none.
 */
package com.braranor.umebiz.ui.goodManage.adapter

import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Time-slot menus on the menu management screen. A touched row is marked selected until
 * refreshData clears the marks.
 */
class ManageFoodTimeMenuAdapter : WrapperQuickAdapter<FoodTimeMenuBean, BaseViewHolder>(R.layout.item_manage_food_time_menu) {

    private var selectedPosition = -1

    fun setSelected(position: Int) {
        selectedPosition = position
        // A full redraw is needed so the previously highlighted row loses its mark.
        notifyDataSetChanged()
    }

    /** Clears the selection and redraws every row. */
    fun refreshData() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FoodTimeMenuBean) {
        holder.setText(R.id.tv_food_type_name, item.menuName ?: "")
        // Compared with the holder's adapter position, so callers must pass that position; after
        // inserts or removals the highlight stays at the old index, not on the same menu.
        holder.getView<android.view.View>(com.braranor.provide.R.id.view_content).isSelected =
            holder.adapterPosition == selectedPosition
        holder.addOnClickListener(R.id.view_delete, com.braranor.provide.R.id.view_content)
    }
}

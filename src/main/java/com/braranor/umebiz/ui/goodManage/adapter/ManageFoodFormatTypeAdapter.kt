/*
 * Binds CategoryBean rows: the name, a move handle shown only in edit mode, and a selected state
 * read from each bean's own flag, so selection lives in the data rather than the adapter.
 */
package com.braranor.umebiz.ui.goodManage.adapter

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Taste categories on the taste management screen. One row at a time can be selected (the row the
 * user last touched); edit mode shows the move handle.
 */
class ManageFoodFormatTypeAdapter : WrapperQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_manage_food_format_type) {

    private var editMode = false

    fun isEditMode(): Boolean = editMode

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Redraws every row so the move handle appears or hides at once.
        notifyDataSetChanged()
    }

    /** A category without a taste category id is the built-in one; it has no items to manage. */
    fun isDefault(position: Int): Boolean = data[position].tasteCategoryId.isNullOrEmpty()

    fun selectPosition(position: Int) {
        // Out-of-range positions are ignored; this marks one more row without clearing others, so
        // a single selection holds only if unSelectAll runs first.
        if (position in data.indices) {
            data[position].selected = true
            notifyItemChanged(position)
        }
    }

    fun unSelectAll() {
        data.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        holder.setText(R.id.tv_food_type_name, item.categoryName ?: "")
        holder.setVisible(R.id.iv_move, editMode)
        // Drawn from the bean's flag, so the state survives scrolling and row recycling.
        holder.getView<android.view.View>(com.braranor.provide.R.id.view_content).isSelected = item.selected
        // Taps on delete and row content reach the adapter's child click listener, not its item
        // click listener.
        holder.addOnClickListener(R.id.view_delete, com.braranor.provide.R.id.view_content)
    }
}

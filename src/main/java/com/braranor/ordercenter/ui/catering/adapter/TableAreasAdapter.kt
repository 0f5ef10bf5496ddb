/*
 * Shows table areas as tabs with one selected area, marked by a selected text view and a visible
 * triangle. Position 0 is selected until setSelectedPosition changes it and redraws every row.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.TableAreaInfo
import com.braranor.ordercenter.R

class TableAreasAdapter : BaseQuickAdapter<TableAreaInfo, BaseViewHolder>(R.layout.item_table_area) {
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: TableAreaInfo?) {
        bindArea(helper!!, item!!)
    }

    protected fun bindArea(helper: BaseViewHolder, item: TableAreaInfo) {
        helper.getView<TextView>(R.id.tvTableArea).isSelected = selectedPosition == helper.layoutPosition
        helper.getView<TextView>(R.id.tvTableArea).text = item.name
        // Unselected rows set the triangle to INVISIBLE rather than GONE, so each row keeps the
        // triangle's space.
        helper.getView<ImageView>(R.id.ivTriangle).visibility = if (helper.layoutPosition != selectedPosition) View.INVISIBLE else View.VISIBLE
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPartitionId():String{
        // Returns an empty string when no item exists at the selected position or that item's
        // partitionId is null.
        return getItem(selectedPosition)?.partitionId?:""
    }
}

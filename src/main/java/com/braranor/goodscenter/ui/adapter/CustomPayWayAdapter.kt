/*
 * Renders payment-way names and highlights the chosen one. setSelectedPosition stores the index
 * and redraws all rows, and convertItem compares each row's layout position against it to set both
 * the container's selected state and the name colour.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.goodscenter.R

class CustomPayWayAdapter : BaseQuickAdapter<DefinedPayInfo, BaseViewHolder>(
    R.layout.item_pos_cpay_way
) {
    /**
     * Starts at -1, so no payment way is highlighted until one is picked.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: DefinedPayInfo) {
        // 基类方法
        convertItem(helper, item)
    }

    //设置选中项
    fun setSelectedPosition(selected: Int) {
        selectedPosition = selected
        notifyDataSetChanged()
    }

    protected fun convertItem(helper: BaseViewHolder, item: DefinedPayInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvPayName).text = item.pwName

        helper.itemView.findViewById<LinearLayout>(R.id.llContain).isSelected = helper.layoutPosition == selectedPosition

        // Both branches set a colour because a recycled view would otherwise keep the colour of
        // the row it last showed.
        if (helper.layoutPosition == selectedPosition) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                ContextCompat.getColor(mContext, R.color.colorAccent)
            )
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                ContextCompat.getColor(mContext, R.color.text_light_dark)
            )
        }
    }

}

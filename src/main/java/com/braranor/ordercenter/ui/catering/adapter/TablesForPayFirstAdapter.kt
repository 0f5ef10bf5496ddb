/*
 * Shows tables as tiles of which at most one is highlighted, tracked by selectedIndex.
 * setSelectedIndex redraws every row, and getSelectedTableCode reads the highlighted table's code.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.ordercenter.R

class TablesForPayFirstAdapter : BaseQuickAdapter<OrderTableInfo, BaseViewHolder>(R.layout.item_table_list_for_pay_first) {

    /**
     * -1 means no table is selected, which is the starting state.
     */
    private var selectedIndex = -1

    override fun convert(helper: BaseViewHolder?, item: OrderTableInfo?) {
        bindTable(helper!!, item!!)
    }

    fun setSelectedIndex(index: Int) {
        this.selectedIndex=index
        notifyDataSetChanged()
    }

    //返回选中的桌台号
    fun getSelectedTableCode():String{
        // An index of -1, or one at or past the current item count (for example after the data
        // shrinks), yields an empty string instead of a table code.
        return if (selectedIndex==-1||selectedIndex>=itemCount){
            ""
        }else{
            getItem(selectedIndex)!!.tableCode
        }
    }

    protected fun bindTable(helper: BaseViewHolder, item: OrderTableInfo) {
        helper.getView<TextView>(R.id.tvTableNo).text = item.tableCode
        // The highlighted tile gets the blue background and white text. Every other tile is reset
        // to the stroke background and dark text, so a recycled holder loses any old highlight.
        if (helper.layoutPosition==selectedIndex){
            helper.getView<TextView>(R.id.tvTableNo).setBackgroundResource(R.drawable.bg_corner_5dp_blue)
            helper.getView<TextView>(R.id.tvTableNo).setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
        }else{
            helper.getView<TextView>(R.id.tvTableNo).setBackgroundResource(R.drawable.bg_corner_stroke2)
            helper.getView<TextView>(R.id.tvTableNo).setTextColor(ContextCompat.getColor(mContext, R.color.text_dark))
        }
    }

}

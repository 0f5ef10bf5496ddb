/*
 * Binds daily check history entries into rows showing the operator, business and change times, the
 * received amount, and a horizontal nested list of the entry's change details. Items are typed Any
 * and cast to CheckDataForCatering, so every item in the data must be of that type or binding
 * throws a ClassCastException.
 */
package com.braranor.umebiz.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.HandoverItem2View
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R

class CheckHistoryAdapter : WrapperQuickAdapter<Any, BaseViewHolder>(R.layout.item_handover_history) {

    override public fun convert(holder: BaseViewHolder, o: Any) {
        bindCheckHistoryItem(holder as BaseRecyclerHolder, o as CheckDataForCatering)
    }

    protected fun bindCheckHistoryItem(helper: BaseRecyclerHolder, item: CheckDataForCatering) {
        helper.setText(R.id.tv1, mContext.getString(R.string.daily_person) + ":")
        // This label id comes from the memberCenter module's R class, not from this module's R.
        helper.setText(com.braranor.memberCenter.R.id.tv2, mContext.getString(R.string.check_daliy_time))
        helper.setText(R.id.tvHandoverUser, item.operatorCode)
        helper.setText(R.id.tvHandoverHistoryStart, item.businessTime)
        helper.setText(R.id.tvHandoverHistoryEnd, item.changeTime)
        // Converting through Double means a whole amount such as 12 is displayed as "12.0".
        helper.getView<HandoverItem2View>(R.id.hivHistoryMoney).setMoneyText(item.receiveAmountQuantity.toDouble().toString())
        // Each bind creates a new layout manager and HandoverChannelAdapter, so a recycled row's
        // inner list is fully replaced by this entry's change details.
        val lm = LinearLayoutManager(mContext)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        val recyclerView = helper.getView<RecyclerView>(R.id.rvHistoryData)
        recyclerView.layoutManager = lm
        val adapter = HandoverChannelAdapter()
        recyclerView.adapter = adapter
        adapter.setNewData(item.changeDetails)
    }
}

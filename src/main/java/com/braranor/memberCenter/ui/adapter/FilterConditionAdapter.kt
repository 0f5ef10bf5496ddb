/*
 * Lists saved filter conditions and keeps one highlighted by position. The first row starts
 * selected, setSelectedPosition moves the highlight, and getSelectedCondition returns the item at
 * that position.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddFilterConditionReq
import kotlinx.android.synthetic.main.item_filter_condition.view.*

class FilterConditionAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_filter_condition) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindConditionView(helper, item as AddFilterConditionReq)
    }

    private var selectedPosition = 0

    // The cast to a nullable type lets a null from getItem come back instead of throwing.
    fun getSelectedCondition(): AddFilterConditionReq? {
        return this.getItem(selectedPosition) as AddFilterConditionReq?
    }

    /**
     * manual set selected condition, update ui
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row so the old row loses the highlight and the new one gains it. The
        // position is not range-checked.
        notifyDataSetChanged()
    }

    protected fun bindConditionView(helper: BaseViewHolder, item: AddFilterConditionReq) {
        helper.itemView.llContain.isSelected = helper.layoutPosition == selectedPosition
        helper.itemView.tvFilterName.text = item.searchName
        helper.itemView.tvCreateTime.text = mContext.getString(R.string.create_date) + " " + item.createTime
    }
}

/*
 * Lists integral consume rules as activity rows, with one row highlighted by position, starting at
 * the first. setSelectedPosition moves the highlight and rebinds all rows.
 * setSelectedPositionSilently only records the position, so rows keep their old highlight until
 * they are next bound. getSelectedRule returns the item at the stored position.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddIntegralConsumeReq
import kotlinx.android.synthetic.main.item_newer_present.view.*

class IntegralConsumeRuleAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_newer_present) {

    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindRuleView(helper, item as AddIntegralConsumeReq)
    }

    fun getSelectedRule(): AddIntegralConsumeReq? {
        return this.getItem(selectedPosition) as AddIntegralConsumeReq?
    }

    /**
     * manual set selected condition, update ui
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * manual set selected condition without update ui
     */
    fun setSelectedPositionSilently(position: Int) {
        selectedPosition = position
    }

    protected fun bindRuleView(helper: BaseViewHolder, item: AddIntegralConsumeReq) {
        helper.itemView.rlContain.isSelected = helper.layoutPosition == selectedPosition
        helper.itemView.tvPresentName.text = item.activityName
        // Validity is shown as valid_time, the start time, a dash and the end time, with each
        // value as stored.
        helper.itemView.tvPresentDate.text = mContext.getString(R.string.valid_time) + " " + item.startValidTime + " - " + item.endValidTime

        // Each of the three status codes picks a string resource. A null or any other code leaves
        // tvStatus with the text it already had.
        if (item.activityStatus != null) {
            when (item.activityStatus) {
                "S" -> {
                    helper.itemView.tvStatus.text = mContext.getString(R.string.stoped_areade)
                }
                "WR" -> {
                    helper.itemView.tvStatus.text = mContext.getString(R.string.to_be_start)
                }
                "R" -> {
                    helper.itemView.tvStatus.text = mContext.getString(R.string.running)
                }
            }

        }
    }
}

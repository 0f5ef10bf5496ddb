/*
 * Binds new-member gift packs in a list with one selected entry. selectedPosition drives the
 * container's selected state on each bind and picks the item that getSelectedItem returns.
 * setSelectedPosition redraws every row, while setSelectedPositionQuietly changes only the index.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.NewerPresentInfo

/**
 * 新人赠送
 */
class NewerPresentAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_newer_present) {

    private var selectedPosition = 0

    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindPresent(holder, item as NewerPresentInfo)
    }

    fun getSelectedItem(): NewerPresentInfo? {
        // The nullable cast lets a null from getItem pass through, so callers must check the
        // result.
        return getItem(selectedPosition) as NewerPresentInfo?
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
    
    /**
     * 静默设置选中位置
     */
    fun setSelectedPositionQuietly(position: Int) {
        // Rows already on screen keep their old highlight until something else rebinds them,
        // though getSelectedItem reflects the new index at once.
        selectedPosition = position
        // 不调用 notifyDataSetChanged()
    }

    protected fun bindPresent(helper: BaseViewHolder, item: NewerPresentInfo) {
        val rlContain = helper.itemView.findViewById<RelativeLayout>(R.id.rlContain)
        rlContain.isSelected = helper.layoutPosition == selectedPosition

        val tvPresentName = helper.itemView.findViewById<TextView>(R.id.tvPresentName)
        tvPresentName.text = item.packName

        val tvPresentDate = helper.itemView.findViewById<TextView>(R.id.tvPresentDate)
        tvPresentDate.text =
            mContext.getString(R.string.valid_time) + " " + item.startValidTime + " - " + item.endValidTime

        val tvStatus = helper.itemView.findViewById<TextView>(R.id.tvStatus)
        // Statuses other than R, S and WR leave tvStatus unchanged.
        when (item.packStatus) {
            "R" -> tvStatus.text = mContext.getString(R.string.running)
            "S" -> tvStatus.text = mContext.getString(R.string.stoped_areade)
            "WR" -> tvStatus.text = mContext.getString(R.string.to_be_start)
        }
    }
}

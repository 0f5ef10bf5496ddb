/*
 * Lists members as single-select rows with name, phone and grade. setSelectedPosition stores the
 * index and rebinds every row. setSelectedPositionQuiet only stores the index, so the highlight
 * moves only when rows are next bound, for example after new data is set or the host calls
 * notifyDataSetChanged.
 */
package com.braranor.memberCenter.ui.catering.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.memberCenter.R

class CateringMemberAdapter :
    BaseQuickAdapter<MemberInfo, BaseViewHolder>(R.layout.item_catering_member) {

    /**
     * Starts at 0, so the first member is highlighted until a position is set.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: MemberInfo) {
        bindMember(helper, item)
    }

    /**
     * Set the currently selected member position and refresh the list.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Set the currently selected member position without refreshing.
     */
    fun setSelectedPositionQuiet(position: Int) {
        this.selectedPosition = position
    }

    protected fun bindMember(helper: BaseViewHolder, item: MemberInfo) {
        // The selected state goes on the whole container rather than on a single text view.
        helper.itemView.findViewById<LinearLayout>(R.id.llcontain).isSelected =
            helper.layoutPosition == selectedPosition
        // An empty or null name or phone shows "-". A missing grade shows blank text instead.
        helper.itemView.findViewById<TextView>(R.id.tvMemberName).text =
            if (item.userName.isNullOrEmpty()) "-" else item.userName
        helper.itemView.findViewById<TextView>(R.id.tvMemberTel).text =
            if (item.mobileNumber.isNullOrEmpty()) "-" else item.mobileNumber
        helper.itemView.findViewById<TextView>(R.id.tvMemberGrade).text =
            item.memberGrade?.gradeName ?: ""
    }
}

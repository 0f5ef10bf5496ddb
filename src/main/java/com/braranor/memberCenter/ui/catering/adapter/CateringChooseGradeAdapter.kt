package com.braranor.memberCenter.ui.catering.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.memberCenter.R

/**
 * Grade choices with a single selected row, tracked by position rather than by grade identity.
 */
class CateringChooseGradeAdapter :
    BaseQuickAdapter<MemberGradeInfo, BaseViewHolder>(R.layout.item_catering_member_gradel) {

    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: MemberGradeInfo) {
        bindGrade(helper, item)
    }

    /**
     * Set the currently selected grade position and refresh the list.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Set the currently selected grade position without refreshing.
     */
    fun setSelectedPositionQuiet(position: Int) {
        // Rows keep their old highlight until they are next bound, so the caller has to refresh
        // them itself.
        selectedPosition = position
    }

    /**
     * Get the currently selected grade ID.
     */
    fun getSelectedGradeId(): String {
        val selectedGrade = getItem(selectedPosition)
        // Falls back to an empty string when no grade sits at selectedPosition or its gradeId is
        // null.
        return selectedGrade?.gradeId ?: ""
    }

    /**
     * Get the currently selected grade entity.
     */
    fun getSelectedGrade(): MemberGradeInfo? {
        return getItem(selectedPosition)
    }

    protected fun bindGrade(helper: BaseViewHolder, item: MemberGradeInfo) {
        val grade = item

        // Compared with layoutPosition, so the highlight follows the row's place in the list.
        helper.itemView.findViewById<TextView>(R.id.tvMemberGradeName).isSelected =
            helper.layoutPosition == selectedPosition
        helper.itemView.findViewById<TextView>(R.id.tvMemberGradeName).text = grade.gradeName
    }
}

/*
 * Binds member grade rows with one highlighted entry. Each bind compares the row's layout position
 * with selectedPosition to set the container's selected state. It then shows the grade name and
 * the benefit text that CommonUtils.buildBenefitText builds from the grade's benefit list.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R

/**
 * 管理会员等级适配器
 */
class ManageMemberGradeAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_member_grade_manage) {

    private var selectedPosition = 0

    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindGrade(holder, item as MemberGradeInfo)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // notifyDataSetChanged rebinds every row, so the old highlight clears and the new one
        // appears.
        notifyDataSetChanged()
    }

    /**
     * Lets callers read which grade is highlighted; this is 0 unless changed.
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    protected fun bindGrade(helper: BaseViewHolder, item: MemberGradeInfo) {
        val llContain = helper.itemView.findViewById<LinearLayout>(R.id.llcontain)
        llContain.isSelected = helper.layoutPosition == selectedPosition

        val tvGradeName = helper.itemView.findViewById<TextView>(R.id.tvGradeName)
        tvGradeName.text = item.gradeName

        val tvGradeBenefit = helper.itemView.findViewById<TextView>(R.id.tvGradeBenefit)
        tvGradeBenefit.text = CommonUtils.buildBenefitText(item.benefitList, mContext)
    }

}

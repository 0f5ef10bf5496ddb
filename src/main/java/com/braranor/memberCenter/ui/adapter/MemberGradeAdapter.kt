/*
 * Binds read-only member grade rows as one line of text each: the grade name followed, in
 * parentheses, by the benefit text from CommonUtils.buildBenefitText.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R

/**
 * 会员等级适配器
 */
class MemberGradeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_member_grade) {

    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindGrade(holder, item as MemberGradeInfo)
    }

    protected fun bindGrade(helper: BaseViewHolder, item: MemberGradeInfo) {
        val tvGradeDesc = helper.itemView.findViewById<TextView>(R.id.tvGradeDesc)
        // Only the row at adapter position 0 also gets the default_grade string, placed inside the
        // parentheses before the benefits, so the first item in the list is the one labelled
        // default.
        if (helper.adapterPosition == 0) {
            tvGradeDesc.text =
                item.gradeName + "(" + mContext.getString(R.string.default_grade) + CommonUtils.buildBenefitText(
                    item.benefitList,
                    mContext
                ) + ")"
        } else {
            tvGradeDesc.text = item.gradeName + "(" + CommonUtils.buildBenefitText(
                item.benefitList,
                mContext
            ) + ")"
        }
    }

}

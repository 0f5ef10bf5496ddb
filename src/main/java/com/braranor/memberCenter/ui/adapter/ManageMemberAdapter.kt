/*
 * Binds member rows: convert casts each item to MemberInfo, and bindMember shows its mobile number
 * and, in the view named tvStatus, the last consumption time.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.memberCenter.R

/**
 * 管理会员列表适配器
 */
class ManageMemberAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_member_manage) {

    /**
     * Items must be MemberInfo or the cast throws.
     */
    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindMember(holder, item as MemberInfo)
    }

    protected fun bindMember(helper: BaseViewHolder, item: MemberInfo) {
        val tvMemberTel = helper.itemView.findViewById<TextView>(R.id.tvMemberTel)
        tvMemberTel.text = item.mobileNumber

        val tvStatus = helper.itemView.findViewById<TextView>(R.id.tvStatus)
        tvStatus.text = item.lastConsumeTime
    }
}

/*
 * Binds MemberInfo rows with a check or uncheck mark taken from each item's isSelected flag, and
 * collects the flagged members for the caller. Any item that is not a MemberInfo throws
 * ClassCastException when it is bound or collected.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.memberCenter.R
import kotlinx.android.synthetic.main.item_choose_many_member.view.*

class ChooseManyMemberAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_choose_many_member) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindMemberView(helper, item as MemberInfo)
    }

    protected fun bindMemberView(helper: BaseViewHolder, item: MemberInfo) {
        helper.itemView.tvMemberName.text = item.userName
        helper.itemView.tvMemberTel.text = item.mobileNumber
        helper.itemView.ivMark.setImageResource(when (item.isSelected) {
            true -> R.mipmap.check
            false -> R.mipmap.uncheck
        })

    }

    // Returns a new list of the selected members in adapter order, or an empty list when none are
    // flagged.
    fun getSelectedMembers(): List<MemberInfo> {
        val list = mutableListOf<MemberInfo>()
        list.addAll(data.filter {
            (it as MemberInfo).isSelected
        }.map { it as MemberInfo })
        return list
    }
}

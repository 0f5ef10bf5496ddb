/*
 * Binds each MemberInfo item to a member row showing name, mobile number, balance and integral,
 * with each of the last two after its string-resource prefix.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.memberCenter.R
import kotlinx.android.synthetic.main.item_member.view.*

class ChooseMemberAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_member) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindMemberView(helper, item as MemberInfo)
    }

    protected fun bindMemberView(helper: BaseViewHolder, item: MemberInfo) {
        helper.itemView.tvMemberName.text = item.userName
        helper.itemView.tvMemberTel.text = item.mobileNumber
        helper.itemView.tvBalance.text = mContext.getString(R.string.balance_str) + item.balance
        // The integral goes through trimTrailingZeros before it is appended, while the balance
        // above is appended as it stands.
        helper.itemView.tvIntegral.text =
            mContext.getString(R.string.integral_str2) + item.integral.trimTrailingZeros()
    }
}

/*
 * Binds one row per NewerPresentEffectInfo, showing its record date and its count of newly
 * registered members.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.NewerPresentEffectInfo

/**
 * 新人赠送效果
 */
class NewerPackEffiectAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_newer_pack_effect) {

    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindEffect(holder, item as NewerPresentEffectInfo)
    }

    protected fun bindEffect(helper: BaseViewHolder, item: NewerPresentEffectInfo) {
        val tvEffectDate = helper.itemView.findViewById<TextView>(R.id.tvEffectDate)
        tvEffectDate.text = item.recordDate

        val tvNewerCount = helper.itemView.findViewById<TextView>(R.id.tvNewerCount)
        // new_register_count is used as a format string with regMemberNum as its single argument,
        // so its placeholder must accept that value or String.format throws.
        tvNewerCount.text = String.format(
            mContext.getString(R.string.new_register_count), item.regMemberNum
        )
    }
}

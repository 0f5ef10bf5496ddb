/*
 * Binds one row per recharge record: its time, the balance before and after with a label in front,
 * and the added amount with a leading plus sign and the unit after it.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.UmeRechargeRecordInfo

/**
 * 会员中心 - 充值记录 adapter
 */
class UmeRechargeRecordAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_ume_recharge_record) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The data list must hold only UmeRechargeRecordInfo; anything else makes this cast throw.
        bindItem(helper, item as UmeRechargeRecordInfo)
    }

    protected fun bindItem(helper: BaseViewHolder, item: UmeRechargeRecordInfo) {
        val rechargeTimeTV = helper.itemView.findViewById<TextView>(R.id.tvRechargeTime)
        rechargeTimeTV.text = item?.createTime

        val rechargeBeforeTV = helper.itemView.findViewById<TextView>(R.id.tvRechargeBefore)
        rechargeBeforeTV.text = "${mContext.getString(R.string.charge_before)}${item.beforeIntegralNum}"

        val rechargeAfterTV = helper.itemView.findViewById<TextView>(R.id.tvRechargeAfter)
        rechargeAfterTV.text = "${mContext.getString(R.string.charge_after)}${item.afterIntegralNum}"

        val addedIntegral = helper.itemView.findViewById<TextView>(R.id.tvAddedIntegral)
        // For an integralNum of 200 the text reads +200 followed by the unit string.
        addedIntegral.text = "+${item.integralNum}${mContext.getString(R.string.integral_s)}"
    }
}

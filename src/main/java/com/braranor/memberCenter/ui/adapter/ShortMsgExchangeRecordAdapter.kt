/*
 * Turns each ExchangeMsgRecordInfo into one history row showing the creation time, the count
 * before and after the exchange, and the count added. Each count is followed by the `tiao_str`
 * suffix. `convert` casts every item, so the list must hold only ExchangeMsgRecordInfo.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.ExchangeMsgRecordInfo
import kotlinx.android.synthetic.main.item_ume_recharge_record.view.*

class ShortMsgExchangeRecordAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_ume_recharge_record) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindRecord(helper, item as ExchangeMsgRecordInfo)
    }

    protected fun bindRecord(helper: BaseViewHolder, item: ExchangeMsgRecordInfo) {
        val viewItem = helper.itemView
        viewItem.tvRechargeTime.text = item.createdTime
        // Labels come from string resources, and values are inserted unchanged, with a space after
        // the label and none before the suffix.
        viewItem.tvRechargeBefore.text =
            "${mContext.getString(R.string.charge_before)} ${item.addBefore}${mContext.getString(
                R.string.tiao_str
            )}"
        viewItem.tvRechargeAfter.text =
            "${mContext.getString(R.string.charge_after)} ${item.lastNum}${mContext.getString(
                R.string.tiao_str
            )}"
        viewItem.tvAddedIntegral.text = "${item.smsNum}${mContext.getString(R.string.tiao_str)}"
    }
}

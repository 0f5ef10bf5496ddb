/*
 * Shows ExchangeMsgRecordInfo entries as push history rows: the creation time, `searchName`, the
 * remaining `lastNum` as a balance, and `smsNum`, each count with the `tiao_str` suffix. `convert`
 * casts every item to ExchangeMsgRecordInfo.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.ExchangeMsgRecordInfo
import kotlinx.android.synthetic.main.item_short_msg_push_record.view.*

class ShortMsgPushRecordAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_short_msg_push_record) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindRecord(helper, item as ExchangeMsgRecordInfo)
    }

    protected fun bindRecord(helper: BaseViewHolder, item: ExchangeMsgRecordInfo) {
        val viewItem = helper.itemView
        viewItem.tvPushTime.text = item.createdTime
        viewItem.tvPushOBJ.text = item.searchName
        // The balance label and `lastNum` are separated by a space, and the suffix follows
        // directly.
        viewItem.tvMsgBalance.text =
            "${mContext.getString(R.string.balance)} ${item.lastNum}${mContext.getString(R.string.tiao_str)}"
        viewItem.tvAddedIntegral.text = "${item.smsNum}${mContext.getString(R.string.tiao_str)}"
    }
}

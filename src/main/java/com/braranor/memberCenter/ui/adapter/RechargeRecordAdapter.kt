/*
 * Shows each recharge record in the consume-record layout, relabelling its fields for a recharge.
 * convert unwraps the item and bindRechargeRecord fills the views by id.
 */
package com.braranor.memberCenter.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.RechargeRecordInfo

/**
 * Desc : 充值记录
 */
class RechargeRecordAdapter : BaseQuickAdapter<RechargeRecordInfo, BaseViewHolder>(R.layout.item_consume_record) {
    override fun convert(helper: BaseViewHolder, item: RechargeRecordInfo?) {
        // A null record throws NullPointerException.
        bindRechargeRecord(helper, item!!)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindRechargeRecord(helper: BaseViewHolder, item: RechargeRecordInfo) {
        helper.itemView.findViewById<TextView>(R.id.tv1).text = mContext.getString(R.string.recharge_c)
        // The raw rechargeAmount is shown with a plus sign and no formatting. The explanation line
        // below uses formatTwdRounded instead.
        helper.itemView.findViewById<TextView>(R.id.tvConsumeAmount).text = "+${item.rechargeAmount}"
        helper.itemView.findViewById<TextView>(R.id.tvTime).text =
            "${mContext.getString(R.string.time_str)}${item.rechargeTime}"
        helper.itemView.findViewById<TextView>(R.id.tvOperator).text =
            "${mContext.getString(R.string.operate_staff)}${item.operatorCode}"
        // The text is built as an explanation label, then the recharge_3 text with the formatted
        // recharge amount, a comma, the song label, and the formatted gift amount.
        helper.itemView.findViewById<TextView>(R.id.tvExplain).text =
            "${mContext.getString(R.string.explain_Str)}${
                mContext.getString(
                    R.string.recharge_3
                )
            }${item.rechargeAmount.formatTwdRounded()},${
                mContext.getString(
                    R.string.song
                )
            }${item.giftAmount.formatTwdRounded()}"
    }
}

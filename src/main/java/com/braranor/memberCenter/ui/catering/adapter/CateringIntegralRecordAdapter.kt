/*
 * Binds points-change records into rows showing the date, a localized label for the change type
 * and the signed point amount. convert hands each record to bindIntegralRecord, which keeps no
 * state between rows.
 */
package com.braranor.memberCenter.ui.catering.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.IntegralChangeInfo

class CateringIntegralRecordAdapter : BaseQuickAdapter<IntegralChangeInfo, BaseViewHolder>(R.layout.item_catering_integral_record) {

    override fun convert(helper: BaseViewHolder, item: IntegralChangeInfo) {
        bindIntegralRecord(helper, item)
    }

    protected fun bindIntegralRecord(helper: BaseViewHolder, item: IntegralChangeInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvIntegralDate).text = item.consumeTime
        // Maps the changeType code to a string resource; for example, "gift" maps to gift_type and
        // "opencard" maps to opencard_type. A code outside these seven, including null, matches no
        // branch and sets no text on tvIntegralType.
        when (item.changeType) {
            "consume" -> {
                helper.itemView.findViewById<TextView>(R.id.tvIntegralType).text = mContext.getString(R.string.consume_type_1)
            }
            "gift" -> {
                helper.itemView.findViewById<TextView>(R.id.tvIntegralType).text = mContext.getString(R.string.gift_type)
            }
            "upgrade" -> {
                helper.itemView.findViewById<TextView>(R.id.tvIntegralType).text = mContext.getString(R.string.upgrade_type)
            }
            "opencard" -> {
                helper.itemView.findViewById<TextView>(R.id.tvIntegralType).text = mContext.getString(R.string.opencard_type)
            }
            "recharge" -> {
                helper.itemView.findViewById<TextView>(R.id.tvIntegralType).text = mContext.getString(R.string.recharge_type)
            }
            "refund" -> {
                helper.itemView.findViewById<TextView>(R.id.tvIntegralType).text = mContext.getString(R.string.refund_type)
            }
            "change" -> {
                helper.itemView.findViewById<TextView>(R.id.tvIntegralType).text = mContext.getString(R.string.change_type)
            }
        }
        // Values of zero or more get an explicit plus sign, so 20 shows "+20" and 0 shows "+0".
        // Negative values keep their own minus sign, so -15 shows "-15".
        helper.itemView.findViewById<TextView>(R.id.tvIntegralValue).text =
            if (item.giftIntegral >= 0) "+" + item.giftIntegral.toString() else item.giftIntegral.toString()
    }
}

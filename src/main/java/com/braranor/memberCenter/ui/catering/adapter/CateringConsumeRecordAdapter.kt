/*
 * Binds member consumption records into rows showing the time, the cashier, the order number and
 * the amount. convert passes each record to bindConsumeRecord, which keeps no state between rows.
 */
package com.braranor.memberCenter.ui.catering.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordInfo

class CateringConsumeRecordAdapter : BaseQuickAdapter<OrderConsumeRecordInfo, BaseViewHolder>(R.layout.item_member_consume_record) {

    override fun convert(helper: BaseViewHolder, item: OrderConsumeRecordInfo) {
        bindConsumeRecord(helper, item)
    }

    protected fun bindConsumeRecord(helper: BaseViewHolder, item: OrderConsumeRecordInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvConsumerTime).text = item.consumeTime
        // The cashier line shows only for a non-empty operatorCode of at most 10 characters. For
        // example, a 6-character code shows, while a 12-character code hides. The else branch
        // matters because a recycled row may still be VISIBLE from an earlier record.
        if(!item.operatorCode.isNullOrEmpty() && item.operatorCode.length<=10){
            helper.itemView.findViewById<TextView>(R.id.tvOperator).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvOperator).text = mContext.getString(
                R.string.cashier) + ":" + item.operatorCode
        }else{
            helper.itemView.findViewById<TextView>(R.id.tvOperator).visibility = View.INVISIBLE
        }
        helper.itemView.findViewById<TextView>(R.id.tvOrderId).text =
            mContext.getString(R.string.order_no) +  item.orderId
        // CommonUtils.setAmountText writes consumeCash into the amount view.
        CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvOrderAmount), item.consumeCash)
    }
}

/*
 * Binds consumption order records: each row shows the order id, a fixed status, the consume time,
 * the operator code and a total amount.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordInfo

/**
 * 消费订单记录
 */
class OrderRecordAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_order_consume_record) {

    /**
     * Items must be OrderConsumeRecordInfo or the cast throws.
     */
    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindRecord(holder, item as OrderConsumeRecordInfo)
    }

    protected fun bindRecord(helper: BaseViewHolder, item: OrderConsumeRecordInfo) {
        val tvOrderNo = helper.itemView.findViewById<TextView>(R.id.tvOrderNo)
        tvOrderNo.text = mContext.getString(R.string.order_no_t) + ":" + item.orderId

        val tvStatus = helper.itemView.findViewById<TextView>(R.id.tvStatus)
        // The status text is the same for every record; nothing from the item is read here.
        tvStatus.text = mContext.getString(R.string.exchange_success)

        val tvTime = helper.itemView.findViewById<TextView>(R.id.tvTime)
        tvTime.text = mContext.getString(R.string.time_str) + item.consumeTime

        val tvCashier = helper.itemView.findViewById<TextView>(R.id.tvCashier)
        tvCashier.text = mContext.getString(R.string.staff_no) + item.operatorCode

        val tvTotalAmount = helper.itemView.findViewById<TextView>(R.id.tvTotalAmount)
        // The total is the sum of the balance and cash parts, e.g. 100.5 plus 20 gives 120.5, and
        // is then formatted by formatTwdRounded.
        tvTotalAmount.text =
            mContext.getString(R.string.total_money2) + (item.consumeBalance + item.consumeCash).formatTwdRounded()
    }
}

/*
 * Renders each LinkOrderInfo as an item_receive_order_list row. It shows the prefixed order
 * number, the transaction type and status joined by "-", the amount, the channel name and the
 * transaction time. The time is reformatted only when it has the expected length.
 */
package com.braranor.ordercenter.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import kotlinx.android.synthetic.main.item_receive_order_list.view.*

class LinkOrderListAdapter : BaseQuickAdapter<LinkOrderInfo, BaseViewHolder>(R.layout.item_receive_order_list) {
    override fun convert(helper: BaseViewHolder, item: LinkOrderInfo) {
        helper.itemView.tvOrderNo.text = mContext.getString(R.string.order_no) + item.txnNo
        helper.itemView.tvOrderStatus.text = item.txnTypeDesc + "-" + item.txnStatusMsg
        // txnAmt is divided by 100.0 before formatting, so 12345 becomes 123.45 before
        // formatTwdRounded is applied.
        helper.itemView.tvOrderAmount.text = (item.txnAmt / 100.0).formatTwdRounded()
        helper.itemView.tvOrderPayWay.text = item.chnName
        // The 14-character check keeps every substring index in formatTxnTime in range. Any other
        // value sets an empty string, which clears the time left by a recycled row.
        if (!TextUtils.isEmpty(item.txnTime) && item.txnTime.length == 14) { // yyyyMMddHHmmss
            helper.itemView.tvOrderTime.text = formatTxnTime(item.txnTime)
        } else {
            helper.itemView.tvOrderTime.text = ""
        }
    }

    // Slices 4, 2 and 2 digits for the date and 2, 2 and 2 for the time, producing the yyyy-MM-dd
    // HH:mm:ss layout.
    private fun formatTxnTime(txnTime: String): String {
        return txnTime.substring(0, 4) + "-" + txnTime.substring(4, 6) + "-" + txnTime.substring(6, 8) + " " +
                txnTime.substring(8, 10) + ":" + txnTime.substring(10, 12) + ":" + txnTime.substring(12)
    }
}

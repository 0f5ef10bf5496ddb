/*
 * Fills one invoice row of the item_invoice_list layout for each InvoiceSimpleInfo.
 * BaseQuickAdapter calls convert for each bound row, and convert passes the work to convertItem.
 * The invoice number is always shown. Whether orderId is present then decides which fields supply
 * the order number, status and time.
 */
package com.braranor.invoicecenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo

class InvoiceListAdapter : BaseQuickAdapter<InvoiceSimpleInfo, BaseViewHolder>(R.layout.item_invoice_list) {

    public override fun convert(helper: BaseViewHolder, item: InvoiceSimpleInfo) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: InvoiceSimpleInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvInvoiceNo).text = mContext.getString(R.string.invoice_no) + ":" + item.invoiceNumber
        // Without an order id the order number, status text and creation time come straight from the item
        if (item.orderId.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.tvOrderNo).text = mContext.getString(R.string.order_no) + item.orderNo
            helper.itemView.findViewById<TextView>(R.id.tvStatus).text = item.invoiceStatusDesc
            helper.itemView.findViewById<TextView>(R.id.tvTime).text = item.createTime
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvOrderNo).text = mContext.getString(R.string.order_no) + item.orderId
            // The success text appears only when invoiceStatus equals "0" exactly. Any other
            // value, including null, shows the abandoned text.
            helper.itemView.findViewById<TextView>(R.id.tvStatus).text = mContext.getString(if (item.invoiceStatus == "0") R.string.open_success else R.string.abandoned)
            // In this branch the time passes through DateUtils.formatTime on foundTime, while the
            // other branch shows createTime as it stands.
            helper.itemView.findViewById<TextView>(R.id.tvTime).text = DateUtils.formatTime(item.foundTime)
        }
    }
}

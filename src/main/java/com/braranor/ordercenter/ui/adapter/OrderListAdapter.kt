/*
 * Binds each OrderInfo to one order-list row: localized label strings are joined with the order
 * number, creation time and source description, a summary line is filled from the goods count and
 * the rounded pay amount, and the status text is coloured by matching orderStatus against
 * OrderStatusEnum codes. The adapter keeps no state of its own; BaseQuickAdapter calls convert for
 * each row it binds.
 */
package com.braranor.ordercenter.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.enums.OrderStatusEnum
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.OrderInfo
import kotlinx.android.synthetic.main.item_order_list.view.*

class OrderListAdapter : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order_list) {
    
    override fun convert(helper: BaseViewHolder, item: OrderInfo) {
        helper.itemView.tvOrderNo.text = mContext.getString(R.string.order_no) + item.orderNo
        helper.itemView.tvOrderStatus.text = item.orderStatusDesc
        helper.itemView.tvOrderTime.text = mContext.getString(R.string.order_time) + item.createdTime
        helper.itemView.tvOrderSource.text = mContext.getString(R.string.order_source) + item.orderFromDesc
        // The total_product_num format string receives two arguments in order: the goods sale
        // count first, then the rounded pay amount text.
        helper.itemView.tvOrderDesc.text = String.format(mContext.getString(R.string.total_product_num), item.goodsSaleNum, item.orderPayAmt.formatTwdRounded())
        
        // Only these four status codes set a colour; with no else branch, any other status leaves
        // the text colour as it was.
        when(item.orderStatus){
            OrderStatusEnum.COMPLETE.orderStatus -> helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_tx))
            OrderStatusEnum.UNPAY.orderStatus -> helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_tx))
            OrderStatusEnum.RETURN.orderStatus ->helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.common_red))
            OrderStatusEnum.CANCEL.orderStatus ->helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal))
        }
    }
}

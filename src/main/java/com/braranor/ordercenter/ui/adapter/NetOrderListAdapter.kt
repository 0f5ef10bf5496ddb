/*
 * Binds OrderInfo into item_net_order rows. convert fills the order number, the status text, the
 * time, the delivery way and the total. A when on orderStatus then decides whether the button bar
 * llBtn shows, which of btAction and btCheckFlow is visible, and the status colour. Orders whose
 * sevenElevenLogistics flag is "y" or "Y" get special status text while unsend and a 7-ELEVEN
 * prefix on the delivery way. Finally the two button ids are registered as child clicks, so the
 * host handles taps through the adapter's child click listener.
 */
package com.braranor.ordercenter.ui.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.OrderInfo
import kotlinx.android.synthetic.main.item_net_order.view.*

/**
 * 网上外卖订单适配器
 */

class NetOrderListAdapter : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_net_order) {

    override fun convert(helper: BaseViewHolder, item: OrderInfo) {
        helper.itemView.tvOrderNo.text = mContext.getString(R.string.order_no) + item.orderNo
        // Only "y" or "Y" count as 7-ELEVEN. Any other value, including null, shows
        // orderStatusDesc.
        if ("y" == item.sevenElevenLogistics || "Y" == item.sevenElevenLogistics) {
             if(item.orderStatus == "unsend"){
                 // For an unsend 7-ELEVEN order, a missing expressNo shows tip1 and an existing
                 // one shows tip2.
                 if (item.expressNo.isNullOrEmpty()){
                     helper.itemView.tvOrderStatus.setText(mContext.getString(R.string.status_tobe_send_tip1))
                 }else {
                     helper.itemView.tvOrderStatus.setText(mContext.getString(R.string.status_tobe_send_tip2))
                 }
             }else {
                 helper.itemView.tvOrderStatus.text = item.orderStatusDesc
             }
        }else{
            helper.itemView.tvOrderStatus.text = item.orderStatusDesc
        }
        helper.itemView.tvOrderTime.text = mContext.getString(R.string.order_time2) + item.createdTime

        // Repeats the same flag test, adding the 7-ELEVEN prefix before orderExpressDesc.
        if ("y" == item.sevenElevenLogistics || "Y" == item.sevenElevenLogistics) {
            helper.itemView.tvExpressWay.text =
                mContext.getString(R.string.deleve_way) + " 7-ELEVEN-" + item.orderExpressDesc
        } else {
            helper.itemView.tvExpressWay.text =
                mContext.getString(R.string.deleve_way) + item.orderExpressDesc
        }
        // orderPayAmt is formatted as it is, with no division by 100.
        helper.itemView.tvTotalAmount.text =
            mContext.getString(R.string.total_price) + item.orderPayAmt.formatTwdRounded()

        // A status outside these five cases hides llBtn and uses the normal status colour, so a
        // recycled holder keeps nothing from its last order.
        when (item.orderStatus) {
            "cancel" -> {
                // cancel is handled the same way as an unknown status: no buttons and the normal
                // colour.
                helper.itemView.llBtn.visibility = View.GONE
                helper.itemView.tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.text_normal
                    )
                )
            }
            //待发货
            "unsend" -> {
                // Exactly one button shows here. Without an expressNo the bar offers the send
                // action; with one it offers the logistics check instead.
                helper.itemView.llBtn.visibility = View.VISIBLE
                if (item.expressNo.isNullOrEmpty()) {
                    helper.itemView.btAction.text = mContext.getString(R.string.send_good)
                    helper.itemView.btAction.visibility = View.VISIBLE
                    helper.itemView.btCheckFlow.visibility = View.GONE
                } else {
                    helper.itemView.btAction.visibility = View.GONE
                    helper.itemView.btCheckFlow.visibility = View.VISIBLE
                }
                helper.itemView.tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.common_red
                    )
                )
            }
            //待取货
            "send" -> {
                // Only the exact value "toStore" hides the bar. Any other orderExpress, including
                // null, shows only the flow check button.
                if (item.orderExpress == "toStore") {  //到家时才显示，不到家不显示
                    helper.itemView.llBtn.visibility = View.GONE
                } else {
                    helper.itemView.llBtn.visibility = View.VISIBLE
                    helper.itemView.btAction.visibility = View.GONE
                    helper.itemView.btCheckFlow.visibility = View.VISIBLE
                }
                helper.itemView.tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.yellow_tx
                    )
                )
            }
            "return" -> {
                // return and complete both hide the bar and use the green status colour.
                helper.itemView.llBtn.visibility = View.GONE
                helper.itemView.tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.green_tx
                    )
                )
            }
            //已完成
            "complete" -> {
                helper.itemView.llBtn.visibility = View.GONE
                helper.itemView.tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.green_tx
                    )
                )
            }
            else -> {
                helper.itemView.llBtn.visibility = View.GONE
                helper.itemView.tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.text_normal
                    )
                )
            }
        }

        // This runs on every bind so reused holders keep forwarding taps. A button inside a GONE
        // llBtn cannot be tapped, so these taps only arrive when the bar is visible.
        helper.addOnClickListener(helper.itemView.btAction.id)
        helper.addOnClickListener(helper.itemView.btCheckFlow.id)
    }

}

/*
 * Binds delivery order cards from SimpleOrderInfo items, showing the customer's name and phone,
 * the remark, the amount, the pickup time, the read state and the display id. Items are typed Any,
 * but convert casts each one to SimpleOrderInfo, so any other item type throws a
 * ClassCastException. The reject and confirm buttons appear only for unconfirmed orders. Their
 * clicks go to the listener set through setUberActionListener or the public listener property, and
 * while no listener is set the clicks do nothing.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R

class CateringDeliveryOrdersAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_catering_delivery_order) {

    /**
     * Callback for the two action buttons; each method receives the order of the card that was
     * clicked.
     */
    interface OrderActionListener {
        fun onReject(order: SimpleOrderInfo)
        fun onConfirm(order: SimpleOrderInfo)
    }
    fun setUberActionListener(listener: OrderActionListener){
        this.listener = listener
    }

    /**
     * Calls through this property are skipped while it is null.
     */
    var listener : OrderActionListener? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        convertItem(holder,item as SimpleOrderInfo)
    }

    protected fun convertItem(helper: BaseViewHolder, item: SimpleOrderInfo) {

        // Buttons are shown and given handlers only for UNCONFIRM orders. For other states they
        // are hidden, and any handler set earlier on a recycled view stays attached but cannot be
        // reached.
        if(item.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus){
            helper.itemView.findViewById<TextView>(R.id.tvRejectDelivery).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvSureDelivery).visibility = View.VISIBLE

            helper.itemView.findViewById<TextView>(R.id.tvRejectDelivery).setOnClickAction {
                listener?.onReject(item)
            }

            helper.itemView.findViewById<TextView>(R.id.tvSureDelivery).setOnClickAction {
                listener?.onConfirm(item)
            }

        } else {
            helper.itemView.findViewById<TextView>(R.id.tvRejectDelivery).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvSureDelivery).visibility = View.GONE
        }

        // A null field leaves only the label and a colon, for example "Remark:" with nothing after
        // it.
        if (item.comsumerName != null) {
            helper.itemView.findViewById<TextView>(R.id.tvComsumerName).text = mContext.getString(R.string.uber_comsumer_name_tip) + ":" + item.comsumerName
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvComsumerName).text = mContext.getString(R.string.uber_comsumer_name_tip) + ":"
        }

        if (item.comsumerPhone != null) {
            helper.itemView.findViewById<TextView>(R.id.tvComsumerPhone).text = mContext.getString(R.string.uber_comsumer_phone_tip) + ":" + item.comsumerPhone
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvComsumerPhone).text = mContext.getString(R.string.uber_comsumer_phone_tip) + ":"
        }

        if (item.orderRemark != null) {
            helper.itemView.findViewById<TextView>(R.id.tvOrderMark).text = mContext.getString(R.string.remark) + ":" + item.orderRemark
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvOrderMark).text =  mContext.getString(R.string.remark) + ":"
        }

        CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvOrderMoney), item.orderAmount)

        // pickup time is "date time": show the time without seconds and the date with slashes
        item.estimatedReadyForPickupAt.let {
            // The value is split on a space into a day part and a time part. A time of hh:mm:ss
            // loses its last three characters and becomes hh:mm, and each '-' in the day becomes
            // '/'. With a null value or no space, both text views keep whatever they showed
            // before.
            val list = it?.split(" ")
            if (list != null) {
                if (list.size > 1) {
                    helper.itemView.findViewById<TextView>(R.id.tvOrderTime).text = list[1].subSequence(0, list[1].length - 3)
                    helper.itemView.findViewById<TextView>(R.id.tvOrderDay).text = list[0].replace("-", "/")
                }
            }
        }

        // Only an isRead of exactly 1 hides the unread marker; any other value shows it.
        if (item.isRead == 1) {
            helper.itemView.findViewById<TextView>(R.id.tvOrderMessageRead).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvOrderMessageRead).visibility = View.VISIBLE
        }
        helper.itemView.findViewById<TextView>(R.id.tvUberNo).text = item.displayId

    }

}

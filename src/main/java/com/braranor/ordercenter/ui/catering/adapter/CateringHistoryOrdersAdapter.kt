/*
 * Binds one finished SimpleOrderInfo into a history list row, laying out the same row views in one
 * of two ways. QR-code orders show order number, invoice number, pay way and status. Other orders
 * show order number, phone or serial number, table or menu number, takeaway and togoCash marks and
 * an unread marker. Each branch sets only some of the views, so a recycled row keeps whatever the
 * chosen branch leaves untouched.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_catering_hisitory_order.view.*

/**
 * 已完成订单列表适配器
 */
class CateringHistoryOrdersAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_catering_hisitory_order) {

    // Items arrive as Any; anything that is not a SimpleOrderInfo makes the cast throw
    // ClassCastException.
    override fun convert(holder: BaseViewHolder, item: Any) {
        convertHistoryOrder(holder, item as SimpleOrderInfo)
    }

    protected fun convertHistoryOrder(helper: BaseViewHolder, item: SimpleOrderInfo) {
        // In this branch the views carry other labels than their ids suggest: tvSerealNo gets the
        // order number, tvTakeFoodTime the invoice number, tvOrderId the pay way and tvInvoiceNo
        // the raw orderStatus.
        if (item.isQrcodeOrder) {
            helper.itemView.tvSerealNo.text = mContext.getString(R.string.order_no_m) + item.orderId
            helper.itemView.tvTakeFoodTime.text = mContext.getString(R.string.invoice_no) + ":" + (item.invoiceNumber?:"-")
            helper.itemView.tvOrderId.text = mContext.getString(R.string.pay_way) + ":" + item.payWayName
            helper.itemView.tvInvoiceNo.text = mContext.getString(R.string.exchange_status) + ":" + item.orderStatus
            // The length check keeps substring(5) from throwing and leaves at least two
            // characters, so text shaped like 'yyyy-MM-dd HH:mm:ss' becomes 'MM-dd HH:mm:ss'. A
            // null or short time leaves tvOrderTime unchanged.
            if (item.updateTime != null && item.updateTime!!.length > 6) {
                helper.itemView.tvOrderTime.text = item.updateTime!!.substring(5)
            }
            CommonUtils.setAmountText(helper.itemView.tvOrderAmount, item.orderAmount)
            helper.itemView.tvTogoMark.visibility = View.INVISIBLE
            helper.itemView.tvTakeFoodTime.visibility = View.VISIBLE
            helper.itemView.ivTogoCashMark.visibility = View.GONE
        } else {
            helper.itemView.tvOrderId.text = mContext.getString(R.string.order_no_m) + item.orderId
            // A phone number wins over a serial number; with neither, a dash follows the serial
            // label.
            if (!item.comsumerPhone.isNullOrEmpty()){
                helper.itemView.tvSerealNo.text = mContext.getString(R.string.tel_no) + ":" + item.comsumerPhone
            }else if (!item.orderSerialNo.isNullOrEmpty()){
                helper.itemView.tvSerealNo.text = mContext.getString(R.string.searial_no2) + item.orderSerialNo
            }else{
                helper.itemView.tvSerealNo.text = mContext.getString(R.string.searial_no2) + "-"
            }
            if (item.diningWay == "togoCash") {
                helper.itemView.ivTogoCashMark.visibility = View.VISIBLE
            } else {
                helper.itemView.ivTogoCashMark.visibility = View.GONE
            }
            CommonUtils.setAmountText(helper.itemView.tvOrderAmount, item.orderAmount)
            helper.itemView.tvInvoiceNo.text = mContext.getString(R.string.invoice_no) + ":" + (item.invoiceNumber?:"-")
            // Update time is preferred, then create time; otherwise the text is cleared so a
            // recycled row shows no earlier time.
            if (item.updateTime != null && item.updateTime!!.length > 6) {
                helper.itemView.tvOrderTime.text = item.updateTime!!.substring(5)
            } else if (item.formatCreateTime != null && item.formatCreateTime!!.length > 6) {
                helper.itemView.tvOrderTime.text = item.formatCreateTime!!.substring(5)
            } else {
                helper.itemView.tvOrderTime.text = ""
            }

            //BLANKOUT状态的订单取下单时间
            if (item.orderStatus == CateringOrderStatusEnum.BLANKOUT.orderStatus) {
                if (item.formatCreateTime != null && item.formatCreateTime!!.length > 6) {
                    helper.itemView.tvOrderTime.text = item.formatCreateTime!!.substring(5)
                }
            }
            if (item.tableCode != null && CommonUtils.isOutdoorTable(item.tableCode!!)) {
                helper.itemView.tvTogoMark.text = item.tableCode
                //显示外卖标签
                helper.itemView.tvTogoMark.visibility = View.VISIBLE
                //显示取餐时间
                if( !item.bespeakStartTime.isNullOrEmpty() && item.bespeakStartTime!!.length == 19){
                    helper.itemView.tvTakeFoodTime.visibility = View.VISIBLE
                    helper.itemView.tvTakeFoodTime.text = mContext.getString(R.string.take_food_time2) + item.bespeakStartTime!!.substring(5, 16)
                }else{
                    helper.itemView.tvTakeFoodTime.visibility = View.GONE
                }
            } else {
                if (!item.tableCode.isNullOrEmpty()) {
                    helper.itemView.tvTakeFoodTime.visibility = View.VISIBLE
                    helper.itemView.tvTakeFoodTime.text = mContext.getString(R.string.desktop_title) + item.tableCode
                } else {
                    helper.itemView.tvTakeFoodTime.visibility = View.GONE
                }

                // This is set after the table text, so a menu number replaces the table code in
                // tvTakeFoodTime and makes it visible even when there is no table code.
                if(!item.orderMenuNumber.isNullOrEmpty()){
                    helper.itemView.tvTakeFoodTime.visibility = View.VISIBLE
                    helper.itemView.tvTakeFoodTime.text =  mContext.getString(R.string.menu_no2) + item.orderMenuNumber + ""
                }

                helper.itemView.tvTogoMark.visibility = View.INVISIBLE
            }
            // Only isRead == 1 hides the unread marker; any other value shows it.
            if (item.isRead == 1) {
                helper.itemView.tvOrderMessageRead.visibility = View.GONE
            } else {
                helper.itemView.tvOrderMessageRead.visibility = View.VISIBLE
            }
        }

    }
}

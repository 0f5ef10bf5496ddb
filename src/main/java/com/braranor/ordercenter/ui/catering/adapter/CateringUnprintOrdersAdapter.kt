/*
 * Binds each order row that has not yet been printed in the kitchen with its order number, total
 * amount, table or delivery label and creation time. It registers the print and no-print buttons
 * as child-click targets, so taps on them reach the adapter's item-child click listener rather
 * than the row click.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R

/**
 * 未厨打印 订单列表适配器
 */
class CateringUnprintOrdersAdapter : BaseQuickAdapter<SimpleOrderInfo, BaseViewHolder> {

    constructor() : super(R.layout.item_unprint_order)

    override fun convert(helper: BaseViewHolder, item: SimpleOrderInfo) {
        convertOrder(helper, item)
    }

    /**
     * 订单列表适配数据
     */
    protected fun convertOrder(helper: BaseViewHolder, item: SimpleOrderInfo) {

        helper.setText(R.id.tv_sale_data_orderno, mContext.getString(R.string.order_no) + item.orderId)
        //打印、不打印按钮点击
        helper.addOnClickListener(R.id.tvPrintIt)
        helper.addOnClickListener(R.id.tv_noprint)
        // Once the order's isClickPrint flag is set, the print button is disabled for that row,
        // and it is re-enabled when a recycled view gets an order without the flag.
        helper.itemView.findViewById<TextView>(R.id.tvPrintIt).setEnabled(!item.isClickPrint)
        //设置订单总金额
        var tv_sale_data_totalmoney = helper.itemView.findViewById<TextView>(R.id.tv_sale_data_totalmoney)
        CommonUtils.setAmountText(tv_sale_data_totalmoney, item.orderAmount)
        // Any non-null ext1 replaces the table label with a fixed delivery string. Otherwise
        // CommonUtils turns the table code into a room name or its default.
        if (item.ext1 != null) {
            helper.setText(R.id.tv_table_no, mContext.getString(R.string.delivery_uber_eat_tip2))
        } else {
            val roomName = CommonUtils.getRoomNameOrDefault(item.tableCode, mContext)
            helper.setText(R.id.tv_table_no, mContext.getString(R.string.table_no_str) + roomName)
        }
        // A null or empty creation time shows "-" so a recycled row never keeps another order's
        // time.
        if (!item.createTime.isNullOrEmpty()) {
            helper.setText(R.id.tv_order_time, item.createTime)
        } else {
            helper.setText(R.id.tv_order_time, "-")
        }
    }
}

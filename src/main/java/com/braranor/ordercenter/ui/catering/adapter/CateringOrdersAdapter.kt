/*
 * Binds each SimpleOrderInfo to an order list row: order id, the updateTime text as given, and an
 * icon plus label chosen from the dining way and table code.
 */
package com.braranor.ordercenter.ui.catering.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_catering_order_list.view.*

/**
 * 餐饮订单列表适配器
 */
class CateringOrdersAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_catering_order_list) {

    // An item that is not a SimpleOrderInfo makes this cast throw.
    override fun convert(holder: BaseViewHolder, item: Any) {
        convertCateringOrder(holder, item as SimpleOrderInfo)
    }

    protected fun convertCateringOrder(helper: BaseViewHolder, item: SimpleOrderInfo) {
        helper.itemView.tvOrderId.text = item.orderId
        helper.itemView.tvOrderTime.text = item.updateTime
        // togoCash orders only get the cash icon. tvOrderType is cleared for them.
        if (item.diningWay == "togoCash") {
            helper.itemView.ivImgType.setImageResource(R.mipmap.ic_togo_cash_mark)
            helper.itemView.tvOrderType.text = ""
        } else {
            // For orders that are not togoCash, CommonUtils.isRangeOrder on the table code chooses
            // between the booking icon with the range_pre_order label and the scan icon with the
            // table code itself as the label.
            if (CommonUtils.isRangeOrder(item.tableCode)) {
                helper.itemView.ivImgType.setImageResource(R.mipmap.icon_book_order)
                helper.itemView.tvOrderType.text = mContext.getString(R.string.range_pre_order)
            } else {
                helper.itemView.ivImgType.setImageResource(R.mipmap.icon_scan_order)
                helper.itemView.tvOrderType.text = item.tableCode
            }
        }
    }
}

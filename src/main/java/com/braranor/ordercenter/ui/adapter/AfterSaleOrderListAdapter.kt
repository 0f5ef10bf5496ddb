/*
 * Fills one after-sale return order row with the return number, status text, creation time, total
 * return amount and return type, each prefixed with a localized label. convert forwards to
 * bindItem. The status text comes from returnStatusDesc, but its color is chosen from the raw
 * returnStatus code, so those two fields must describe the same state.
 */
package com.braranor.ordercenter.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import kotlinx.android.synthetic.main.item_after_sale_order.view.*

class AfterSaleOrderListAdapter :
    BaseQuickAdapter<AfterSaleOrderInfo, BaseViewHolder>(R.layout.item_after_sale_order) {

    override fun convert(helper: BaseViewHolder, item: AfterSaleOrderInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: AfterSaleOrderInfo) {
        helper.itemView.tvOrderNo.text = mContext.getString(R.string.return_order_no) + item.returnNo
        helper.itemView.tvOrderStatus.text = item.returnStatusDesc
        helper.itemView.tvOrderTime.text = mContext.getString(R.string.asc_time) + item.createdTime
        helper.itemView.tvTotalAmount.text = mContext.getString(R.string.total_price) + item.returnAmt.formatTwdRounded()
        helper.itemView.tvDeveliverWay.text = mContext.getString(R.string.return_type) + ":" + item.returnTypeDesc
        // Colors the four known status codes: apply is red, agree is yellow, refused uses the
        // normal text color and refund is green. Any other code sets no color here.
        when (item.returnStatus) {
            "apply" -> helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.common_red))
            "agree" -> helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_tx))
            "refused" -> helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal))
            "refund" -> helper.itemView.tvOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_tx))
        }
    }
}

/*
 * Lists held orders with their amount and creation time. The retrieve button is registered as a
 * child click, so the host, not the adapter, acts on the chosen order.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.goodscenter.R

class HungListAdapter : BaseQuickAdapter<HungOrderBean, BaseViewHolder>(R.layout.item_hung_list) {

    override fun convert(holder: BaseViewHolder, item: HungOrderBean) {
        convertItem(holder, item)
    }

    protected fun convertItem(
        helper: BaseViewHolder,
        item: HungOrderBean
    ) {
        // The amount goes through formatTwdRounded after its label, while the time is shown
        // exactly as stored.
        helper.itemView.findViewById<TextView>(R.id.tvOrderAmount).text = mContext.getString(R.string.order_amount_m)+item.orderAmount.formatTwdRounded()
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = mContext.getString(R.string.time_str)+item.createTime
        helper.addOnClickListener(helper.itemView.findViewById<Button>(R.id.btGetOrder).id)
    }

}

/*
 * Shows return negotiation records, each row displaying the author, time and content text taken
 * straight from the record, with convert forwarding to bindItem.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.OrderReturnRecordBo
import kotlinx.android.synthetic.main.item_discuss_record.view.*

class DiscussRecordAdapter : BaseQuickAdapter<OrderReturnRecordBo, BaseViewHolder>(R.layout.item_discuss_record) {

    override fun convert(helper: BaseViewHolder, item: OrderReturnRecordBo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: OrderReturnRecordBo) {
        helper.itemView.tvName.text = item.createdBy
        helper.itemView.tvTime.text = item.createdTime
        helper.itemView.tvContent.text = item.content
    }
}

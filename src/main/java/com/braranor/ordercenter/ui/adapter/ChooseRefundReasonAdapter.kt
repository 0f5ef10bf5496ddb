/*
 * Binds refund-reason records to rows showing the reasonConent text, and registers iv_del so its
 * taps reach the adapter's child-click listener, with convert forwarding to bindItem.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import kotlinx.android.synthetic.main.item_refund_reason_choose.view.*

class ChooseRefundReasonAdapter: BaseQuickAdapter<ReturnGoodBean,BaseViewHolder>(R.layout.item_refund_reason_choose) {

    override fun convert(helper: BaseViewHolder, item: ReturnGoodBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ReturnGoodBean) {
        helper.itemView.tv_text.text = item.reasonConent
        helper.addOnClickListener(R.id.iv_del)
    }

}

/*
 * Draws ExpressLogVo entries as a vertical timeline. convert hides the top connector on the first
 * row and the bottom connector on the last row, then fills in the step title, time and
 * description.
 */
package com.braranor.ordercenter.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.ExpressLogVo
import kotlinx.android.synthetic.main.item_logistic_msg.view.*

class LogisticMsgAdapter : BaseQuickAdapter<ExpressLogVo, BaseViewHolder>(R.layout.item_logistic_msg) {

    override fun convert(helper: BaseViewHolder, item: ExpressLogVo) {
        // INVISIBLE rather than GONE keeps the connector's space, so rows stay aligned.
        if (helper.layoutPosition == 0) {
            helper.itemView.vTop.visibility = View.INVISIBLE
        }else {
            helper.itemView.vTop.visibility = View.VISIBLE
        }

        // With a single item both connectors are hidden, because position 0 is also the last
        // position.
        if (helper.layoutPosition == itemCount - 1) {
            helper.itemView.vBottom.visibility = View.INVISIBLE
        }else {
            helper.itemView.vBottom.visibility = View.VISIBLE
        }
        helper.itemView.tvStatus.text = item.stepTitle//包裹状态
        helper.itemView.tvTime.text = item.createdTime
        helper.itemView.tvContent.text = item.stepDesc
    }

}

/*
 * Binds each OthersMsgInfo to item_other_msg. Its title goes into tvMsgName, and its creation time
 * and content go into their own text views, with no other formatting or state.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.OthersMsgInfo

class OtherMsgAdapter : BaseQuickAdapter<OthersMsgInfo, BaseViewHolder>(R.layout.item_other_msg) {

    override fun convert(helper: BaseViewHolder, item: OthersMsgInfo) {
        bindOtherMsgItem(helper, item)
    }

    protected fun bindOtherMsgItem(helper: BaseViewHolder, item: OthersMsgInfo) {
        (helper.itemView.findViewById(R.id.tvMsgName) as TextView).text = item.title
        (helper.itemView.findViewById(R.id.tvMsgTime) as TextView).text = item.createTime
        (helper.itemView.findViewById(R.id.tvMsgContent) as TextView).text = item.content

    }
}

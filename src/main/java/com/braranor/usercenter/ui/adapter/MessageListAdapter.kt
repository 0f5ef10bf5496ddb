/*
 * Binds each MessageInfo to item_message, showing its title, content and creation time. An unread
 * mark is shown unless the message is flagged as read.
 */
package com.braranor.usercenter.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.MessageInfo
import com.braranor.usercenter.R

class MessageListAdapter : BaseQuickAdapter<MessageInfo, BaseViewHolder>(R.layout.item_message) {

    override fun convert(helper: BaseViewHolder, item: MessageInfo) {
        bindMessageItem(helper, item)
    }

    protected fun bindMessageItem(helper: BaseViewHolder, item: MessageInfo) {
        (helper.itemView.findViewById(R.id.tvMsgTitle) as TextView).text = item.title
        (helper.itemView.findViewById(R.id.tvMsgContent) as TextView).text = item.content
        (helper.itemView.findViewById(R.id.tvMsgTime) as TextView).text = item.createTime
        (helper.itemView.findViewById(R.id.ivReadMark) as ImageView).visibility =
            if (item.isRead == "1") {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
    }
}

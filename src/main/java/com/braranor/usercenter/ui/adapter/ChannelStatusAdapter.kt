/*
 * Fills each item_channel_status row with a ChannelStatusInfo's chnName and chnStatus, both set as
 * text exactly as they arrive, with no formatting or mapping.
 */
package com.braranor.usercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.ChannelStatusInfo
import kotlinx.android.synthetic.main.item_channel_status.view.*

class ChannelStatusAdapter : BaseQuickAdapter<ChannelStatusInfo, BaseViewHolder>(R.layout.item_channel_status) {
    override fun convert(helper: BaseViewHolder, item: ChannelStatusInfo) {
        helper.apply {
            itemView.apply {
                tvChannelName.text = item.chnName
                tvChannelStatus.text = item.chnStatus
            }
        }
    }
}

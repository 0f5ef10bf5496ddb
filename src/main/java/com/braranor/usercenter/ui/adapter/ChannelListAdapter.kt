/*
 * Binds each ShiftDailyDetailBoBean to an item_channel_shift row that shows the channel name, its
 * count and its amount.
 */
package com.braranor.usercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ShiftDailyDetailBoBean
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.item_channel_shift.view.*

class ChannelListAdapter : BaseQuickAdapter<ShiftDailyDetailBoBean, BaseViewHolder>(R.layout.item_channel_shift) {
    override fun convert(helper: BaseViewHolder, item: ShiftDailyDetailBoBean) {
        helper.apply {
            itemView.apply {
                tvChannel.text = item.channelName
                // channelNum becomes text and is followed by the bi_str string with no space
                // between them, so 3 shows as "3" plus that suffix.
                tvCount.text = item.channelNum.toString() + mContext.getString(R.string.bi_str)
                tvAmount.text = item.channelMoney.formatTwdRounded()
            }
        }
    }
}

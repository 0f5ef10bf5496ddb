/*
 * Shows each call-detail entry as one row with two values: a time of the call, made relative to
 * now where it is recent, and a label for the service type. Each convert call passes the item to
 * bindCallDetail, which fills both views through the two private formatters. Both formatters read
 * string resources through the adapter's mContext.
 */
package com.braranor.usercenter.ui.catering.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.CallServiceInfo
import kotlinx.android.synthetic.main.item_call_service_detail.view.*
import java.util.Calendar

class CallServiceDetailAdapter : BaseQuickAdapter<CallServiceInfo.CallDetailBean, BaseViewHolder>(R.layout.item_call_service_detail) {

    override fun convert(holder: BaseViewHolder, item: CallServiceInfo.CallDetailBean) {
        val callService = item
        bindCallDetail(holder, callService)
    }

    protected fun bindCallDetail(helper: BaseViewHolder, item: CallServiceInfo.CallDetailBean) {
        helper.itemView.tvCallTime.text = formatCallTime(item.callDate)
        helper.itemView.dtvCallContent.text = getCallTypeName(item.serveType)
    }

    /**
     * Starts from the DateUtils text and replaces it with a relative label chosen by how many
     * milliseconds ago the call was, using whole-unit integer division. For example, 150000 ms
     * gives 2 with the minutes-ago suffix. A time in the future has a negative delta, so it gets
     * the just-a-moment text. From two days on, the full formatted text is kept. In the yesterday
     * branch, if the text has no space then indexOf returns -1, so the whole text follows the
     * prefix.
     */
    private fun formatCallTime(createTime: Long): String {
        var createTimeDesc = DateUtils.formatTimestamp(createTime)

        val instance = Calendar.getInstance()

        val deltaTime = instance.timeInMillis - createTime

        if (deltaTime < 60 * 1000) {
            createTimeDesc = mContext.getString(R.string.just_amoment)
        } else if (deltaTime < 60 * 60 * 1000) {
            createTimeDesc = "${(deltaTime / (60 * 1000)).toInt()}${mContext.getString(R.string.few_minutes_agao)}"
        } else if (deltaTime < 24 * 60 * 60 * 1000) {
            createTimeDesc = "${(deltaTime / (60 * 60 * 1000)).toInt()}${mContext.getString(R.string.few_hours_agao)}"
        } else if (deltaTime < 2 * 24 * 60 * 60 * 1000) {
            // Keep only the part after the first space (the time) and prefix it with "yesterday"
            createTimeDesc = "${mContext.getString(R.string.yestoday)}${createTimeDesc.substring(createTimeDesc.indexOf(" ") + 1, createTimeDesc.length)}"
        }
        return createTimeDesc
    }

    /**
     * Any serveType outside 0 to 3 keeps the default call_servicer label, the same label as type
     * 0.
     */
    private fun getCallTypeName(callType: Int): String {
        var typeName = mContext.getString(R.string.call_servicer)
        when (callType) {
            0 -> typeName = mContext.getString(R.string.call_servicer)
            1 -> typeName = mContext.getString(R.string.call_pay_service)
            2 -> typeName = mContext.getString(R.string.call_order_service)
            3 -> typeName = mContext.getString(R.string.call_food_fast)
        }
        return typeName
    }
}

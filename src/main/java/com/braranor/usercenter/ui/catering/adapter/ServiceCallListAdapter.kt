/*
 * Shows each service call as a row with a table label, how many times service was called, and a
 * status badge. Clicks on the call-time view and the status view are registered per row. The
 * adapter's item-child-click listener then receives those clicks together with the row position.
 */
package com.braranor.usercenter.ui.catering.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.CallServiceInfo
import kotlinx.android.synthetic.main.item_call_service.view.*

class ServiceCallListAdapter : BaseQuickAdapter<CallServiceInfo, BaseViewHolder>(R.layout.item_call_service) {

    override fun convert(holder: BaseViewHolder, item: CallServiceInfo) {
        bindCallService(holder, item)
    }

    protected fun bindCallService(helper: BaseViewHolder, item: CallServiceInfo) {
        // getRoomNameOrDefault supplies the text that follows the table prefix.
        helper.itemView.tvTableCode.text = mContext.getString(R.string.table_no_str) + CommonUtils.getRoomNameOrDefault(item.tableCode, mContext)
        // The count is the size of callList, or 1 when the list is null or empty. For example,
        // three entries format the string with 3.
        helper.itemView.dtvCallTime.text = String.format(mContext.getString(R.string.call_service_time), if (item.callList.isNullOrEmpty()) 1 else item.callList!!.size)

        // Statuses 0 and 1 share the yellow text and outline and differ only in their label.
        // Status 2 uses the normal text color with a gray outline. Any other value sets nothing on
        // tvDealStatus here.
        when (item.status) {
            //未处理
            0 -> {
                helper.itemView.tvDealStatus.text = mContext.getString(R.string.service_not_yet_handle)
                helper.itemView.tvDealStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow))
                helper.itemView.tvDealStatus.setBackgroundResource(R.drawable.bg_corner_4dp_yellow_stroke)
            }
            //处理中
            1 -> {
                helper.itemView.tvDealStatus.text = mContext.getString(R.string.service_handling)
                helper.itemView.tvDealStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow))
                helper.itemView.tvDealStatus.setBackgroundResource(R.drawable.bg_corner_4dp_yellow_stroke)
            }
            //已完成
            2 -> {
                helper.itemView.tvDealStatus.text = mContext.getString(R.string.service_done)
                helper.itemView.tvDealStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal))
                helper.itemView.tvDealStatus.setBackgroundResource(R.drawable.bg_corner_4dp_gray_stroke)
            }
        }

        // Registration is done by view id on every bind, so the child-click callback can tell
        // which of the two views was tapped.
        helper.addOnClickListener(helper.itemView.dtvCallTime.id)
        helper.addOnClickListener(helper.itemView.tvDealStatus.id)
    }
}

/*
 * Renders each ShiftInfo as a shift record row, putting a label string resource in front of every
 * value.
 */
package com.braranor.usercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.item_shift_record.view.*

class DailyRecordAdapter : BaseQuickAdapter<ShiftInfo, BaseViewHolder>(R.layout.item_shift_record) {
    override fun convert(helper: BaseViewHolder, item: ShiftInfo) {
        helper.apply {
            itemView.apply {
                // The shop name is read from SharedPrefs under SP_BARNAME on every bind rather
                // than from the item, so all rows show the same name.
                tvCashier.text = mContext.getString(R.string.shop_name) + SharedPrefs.getString("SP_BARNAME")
                tvCashAmount.text = mContext.getString(R.string.staff_no) + item.createdBy
                tvSaleAmount.text = mContext.getString(R.string.total_acture) + ":" + item.totalSaleAmt.formatTwdRounded()
                // Reads as the order_time label, then startTime, the to_str label and createdTime,
                // with a space on each side of to_str.
                tvTime.text = mContext.getString(R.string.order_time) + item.startTime + " " + mContext.getString(R.string.to_str) +" " + item.createdTime
            }
        }
    }
}

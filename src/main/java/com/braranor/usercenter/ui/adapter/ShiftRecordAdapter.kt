/*
 * Binds each ShiftInfo to item_shift_record as four labelled lines: the staff number from
 * createdBy, the total cash amount, the sales amount, and the shift period.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.usercenter.R

class ShiftRecordAdapter() : BaseQuickAdapter<ShiftInfo, BaseViewHolder>(R.layout.item_shift_record) {

    override fun convert(helper: BaseViewHolder, item: ShiftInfo) {
        bindShiftItem(helper, item)
    }

    /**
     * Each line is a localized label joined to the value. The cash line puts ":" between its label
     * and amount, and both amounts pass through formatTwdRounded. The period reads startTime, the
     * to_str label, then createdTime, separated by spaces.
     */
    protected fun bindShiftItem(helper: BaseViewHolder, item: ShiftInfo) {
        (helper.itemView.findViewById(R.id.tvCashier) as TextView).text =
            mContext.getString(R.string.staff_no) + item.createdBy
        (helper.itemView.findViewById(R.id.tvCashAmount) as TextView).text =
            mContext.getString(R.string.total_cash_amount) + ":" + item.totalCashAmt.formatTwdRounded()
        (helper.itemView.findViewById(R.id.tvSaleAmount) as TextView).text =
            mContext.getString(R.string.sale_amount) + item.totalSaleAmt.formatTwdRounded()
        (helper.itemView.findViewById(R.id.tvTime) as TextView).text =
            mContext.getString(R.string.order_time) + item.startTime + " " + mContext.getString(R.string.to_str) + " " + item.createdTime


    }
}

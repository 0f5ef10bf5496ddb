/*
 * Lists income and expenditure records, each row showing the daily period, the balance, the temp
 * balance and their sum. One row is highlighted by a stored selected position. Because the
 * position starts at 0, the first row is highlighted before setSelectedPosition is ever called,
 * and each call to it rebinds all rows.
 */
package com.braranor.umebiz.ui.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.IncomeAndExpenditureRecordItem

class ExpRecordAdapter : WrapperQuickAdapter<IncomeAndExpenditureRecordItem, BaseViewHolder>(R.layout.item_income_record) {

    private var selectedPosition: Int = 0

    public override fun convert(holder: BaseViewHolder, o: IncomeAndExpenditureRecordItem) {
        bindIncomeRecordItem(holder as BaseRecyclerHolder, o)
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    protected fun bindIncomeRecordItem(
        helper: BaseRecyclerHolder,
        item: IncomeAndExpenditureRecordItem
    ) {
        val containLayout = helper.itemView.findViewById<LinearLayout>(R.id.llRecordContain)
        // The highlight compares the row's layout position with the stored index, so it follows
        // list position and not record identity.
        containLayout.isSelected = helper.layoutPosition == selectedPosition
        // The period text is the label, then the start time, the "to" text and the end time, with
        // both times shortened by formatDailyTime.
        helper.setText(
            R.id.tvExpTime, mContext.getString(R.string.check_daliy_time) +
                    formatDailyTime(item.dailyTimeStart) + " " + mContext.getString(R.string.to_str) + " " + formatDailyTime(
                item.dailyTimeEnd
            )
        )
        helper.setText(R.id.tvExpPettyCash, mContext.getString(R.string.money_unit) + item.balance)
        helper.setText(
            R.id.tvExpPettyCashInCome,
            mContext.getString(R.string.money_unit) + item.tempBalance
        )
        // This view shows the sum of the two balances, so a balance of 100 and a temp balance of
        // 20 display the unit followed by 120.
        helper.setText(
            R.id.tvExpPettyCashExpend,
            mContext.getString(R.string.money_unit) + (item.balance + item.tempBalance)
        )
    }

    /**
     * Drops the first six characters of longer time texts.
     */
    private fun formatDailyTime(s: String?): String? {
        // A null input is returned as null. Otherwise an 11-character text keeps its last five
        // characters, while a text of six characters or fewer comes back unchanged.
        if (s != null) {
            return if (s.length > 6) {
                s.subSequence(6, s.length).toString()
            } else {
                s
            }
        }
        return s
    }
}

/*
 * Binds Page bookkeeping records into rows, each showing a project label chosen by cashType and
 * operateType, a shortened creation time, the operator, the reason, a signed amount and a state
 * label. The state label's visibility follows the record's status. The adapter keeps no state of
 * its own, so each row depends only on its Page.
 */
package com.braranor.umebiz.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.Page

class BookkeepingAdapter :
    WrapperQuickAdapter<Page, BaseViewHolder>(R.layout.item_bookkeeping_layout) {

    public override fun convert(holder: BaseViewHolder, o: Page) {
        bindBookkeepingItem(holder as BaseRecyclerHolder, o)
    }

    protected fun bindBookkeepingItem(helper: BaseRecyclerHolder, item: Page) {
        // cashType 1 picks one of the two petty-cash labels and any other cashType picks one of
        // the two income labels; in both cases operateType 1 selects the first label of the pair.
        if (item.cashType == 1) {
            if (item.operateType == 1) {
                helper.setText(
                    R.id.tvBookkeepingProject,
                    mContext.getString(R.string.temp_income_and_expenditure_petty_cash_lable1)
                )
            } else {
                helper.setText(
                    R.id.tvBookkeepingProject,
                    mContext.getString(R.string.temp_income_and_expenditure_petty_cash_lable2)
                )
            }
        } else {
            if (item.operateType == 1) {
                helper.setText(
                    R.id.tvBookkeepingProject,
                    mContext.getString(R.string.temp_income_and_expenditure_icome_lable)
                )
            } else {
                helper.setText(
                    R.id.tvBookkeepingProject,
                    mContext.getString(R.string.temp_income_and_expenditure_icome_lable1)
                )
            }
        }
        // With a null createTime the time view is not set during this bind.
        if (item.createTime != null) {
            // Longer timestamps are shown without their first six characters
            if (item.createTime.length > 6) {
                // For example, a 10-character time keeps only its last four characters, while a
                // text of six characters or fewer is shown unchanged.
                helper.setText(
                    R.id.tvBookkeepingTime,
                    item.createTime.subSequence(6, item.createTime.length)
                )
            } else {
                helper.setText(R.id.tvBookkeepingTime, item.createTime)
            }
        }
        helper.setText(R.id.tvBookkeepingOperator, item.createBy)
        helper.setText(R.id.tvBookkeepingReason, item.remark)
        // Records with operateType 1 show the unit and the amount as stored. Other records negate
        // the amount and add a leading minus sign, so an amount of -25 is shown as "-", the unit,
        // then 25.
        if (item.operateType == 1)
            helper.setText(R.id.tvBookkeepingMoney, mContext.getString(R.string.money_unit) + item.amount)
        else helper.setText(R.id.tvBookkeepingMoney, "-" + mContext.getString(R.string.money_unit) + item.amount * -1)
        // Status 2 passes true to setGone for the state label, and every other status passes
        // false.
        if (item.status == 2) {
            helper.setGone(R.id.tvBookkeepingState, true)
        } else {
            helper.setGone(R.id.tvBookkeepingState, false)
        }
    }
}

/*
 * Shows a day check summary as a sectioned list: buildEntities turns one ShiftInfo into header and
 * row entries, and the adapter draws headers with convertHead and rows with convert. The fixed
 * sale total rows come first, then one row per channel detail, then an optional change row.
 */
package com.braranor.usercenter.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.ShiftDailyDetailBoBean
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.usercenter.R
import com.braranor.usercenter.data.beans.DayCheckEntityBean
import kotlinx.android.synthetic.main.item_daycheck_content.view.*
import kotlinx.android.synthetic.main.item_daycheck_title.view.*

class DayCheckAdapter : BaseSectionQuickAdapter<DayCheckEntityBean, BaseViewHolder> {
    // Uses item_daycheck_content for rows and item_daycheck_title for headers; the second
    // constructor takes both ids in that same order.
    constructor(data: MutableList<DayCheckEntityBean>) : super(R.layout.item_daycheck_content, R.layout.item_daycheck_title, data)
    //布局的layoutResId，组头布局的sectionHeadResId，填充数据的list
    constructor(layoutResId: Int, sectionHeadResId: Int, data: MutableList<DayCheckEntityBean>) : super(layoutResId, sectionHeadResId, data)
    //重写convert函数
    override fun convert(helper: BaseViewHolder, item: DayCheckEntityBean) {
        helper.apply {
            itemView.apply {
                tvChanel.text = item.t.channelName
                // A channelMoney of exactly -1.0 marks a row that shows typeCount as a count
                // instead of an amount; any other value, 0.0 included, is shown as money.
                if (item.t.channelMoney == -1.0) {
                    tvAmount.text = item.t.typeCount.toString()
                } else {
                    tvAmount.text = item.t.channelMoney.trimTrailingZeros()
                }
            }
        }
    }
    //重写convertHead函数
    override fun convertHead(helper: BaseViewHolder, item: DayCheckEntityBean) {
        helper.apply {
            itemView.apply {
                tvTitle.text = item.header
            }
        }
    }

    companion object {

        /**
         * The order is fixed: the sale header, seven total rows, the income header, the channel
         * rows in list order, then the change row. For example, three channels with cashChangeAmt
         * 50 give 13 entries, while a null list with zero change gives 9.
         */
        fun buildEntities(dayCheckInfo: ShiftInfo, context: Context): MutableList<DayCheckEntityBean> {
            val entities = ArrayList<DayCheckEntityBean>()
            dayCheckInfo.run {
                entities.add(DayCheckEntityBean(context.getString(R.string.sale_static)))
                entities.add(DayCheckEntityBean(ShiftDailyDetailBoBean(context.getString(R.string.total_cash_amount), totalCashAmt)))
                entities.add(DayCheckEntityBean(ShiftDailyDetailBoBean(context.getString(R.string.sale_amount2), totalSaleAmt)))
                entities.add(DayCheckEntityBean(ShiftDailyDetailBoBean(context.getString(R.string.sale_order_count), totalSaleNum)))
                entities.add(DayCheckEntityBean(ShiftDailyDetailBoBean(context.getString(R.string.return_count), totalReturnNum)))
                entities.add(DayCheckEntityBean(ShiftDailyDetailBoBean(context.getString(R.string.return_amount), totalReturnAmt)))
                entities.add(DayCheckEntityBean(ShiftDailyDetailBoBean(context.getString(R.string.coupon_amount), couponAmt)))
                entities.add(DayCheckEntityBean(ShiftDailyDetailBoBean(context.getString(R.string.total_acture), totalActualAmt)))
                entities.add(DayCheckEntityBean(context.getString(R.string.income_static)))

                // A null shiftDailyDetailBoList is skipped, which leaves the income header with no
                // rows under it.
                shiftDailyDetailBoList?.run {
                    for (shiftDailyDetailBoBean in this ) {
                        entities.add(DayCheckEntityBean(shiftDailyDetailBoBean))
                    }
                }

                //找零
                if (cashChangeAmt > 0) {
                    // Added only for a positive cashChangeAmt, so zero or negative change adds no
                    // row.
                    entities.add(DayCheckEntityBean(cashChangeAmt))
                }
            }
            return entities
        }
    }
}

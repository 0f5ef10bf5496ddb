/*
 * Builds a fixed list of payment-method rows and binds each to item_pay_way. Built-in methods come
 * first: cash always, then swipe card, scan and the debug-only method, each added only when its
 * app-wide flag on BaseApplication.context is set. The caller's custom methods are appended after
 * them. The list is assembled once in init and given to the base adapter. convert hands each row
 * to bindPayWayItem, which picks the header text and the visibility of the more icon, and shows
 * the header only at the start of each section.
 */
package com.braranor.usercenter.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PayWayBean
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.usercenter.R

class ManagePayWayAdapter(deafinedList: List<DefinedPayInfo>) : BaseQuickAdapter<PayWayBean, BaseViewHolder>(R.layout.item_pay_way) {

    /**
     * Index of the first custom row. It stays -1 when the custom list is empty, so no adapter
     * position matches it and only row 0 gets a header.
     */
    private var definedStart = -1

    init {
        val payWayList: MutableList<PayWayBean> = ArrayList()
        payWayList.add(
            PayWayBean(
                BaseApplication.context.getString(R.string.pay_way_cash),
                "cashPay"
            )
        )
        if (BaseApplication.context.isOfflineMode) {
            payWayList.add(
                PayWayBean(
                    BaseApplication.context.getString(R.string.pay_way_swipe_card),
                    PayWay.SWIPECARD.channelCode
                )
            )
        }
        if (BaseApplication.context.isPrinterEnabled) {
            payWayList.add(
                PayWayBean(
                    BaseApplication.context.getString(R.string.pay_way_scan),
                    PayWay.SCAN.channelCode
                )
            )
        }
        if (BaseApplication.context.isDebugMode) {
            payWayList.add(
                PayWayBean(
                    BaseApplication.context.getString(R.string.pay_line_pay),
                    PayWay.LINEPAY.channelCode
                )
            )
        }

        if (!deafinedList.isEmpty()) {
            // Taken before appending, so it is the first custom index. With cash and scan enabled
            // the size is 2, the custom rows start at index 2, and that row shows its header.
            definedStart = payWayList.size
            deafinedList.forEach {
                payWayList.add(PayWayBean(it.pwName, it.pwId))
            }
        }
        // The list is replaced here and only here, so later changes to the flags or to
        // deafinedList do not affect an adapter that already exists.
        mData = payWayList


    }

    override fun convert(helper: BaseViewHolder, item: PayWayBean) {
        bindPayWayItem(helper, item)
    }

    protected fun bindPayWayItem(helper: BaseViewHolder, item: PayWayBean) {
        // The check is case-insensitive. "cashPay" passes it and gets the default title with
        // ivMore hidden. Any channel code without "Pay" is labelled as a custom method and shows
        // ivMore.
        if (!item.payChannel.contains("Pay", ignoreCase = true)) {
            (helper.itemView.findViewById(R.id.tvTitle) as TextView).text =
                mContext.getString(R.string.pay_way_defined_way)
            (helper.itemView.findViewById(R.id.ivMore) as ImageView).visibility = View.VISIBLE
        } else {
            (helper.itemView.findViewById(R.id.tvTitle) as TextView).text =
                mContext.getString(R.string.default_pay_way)
            (helper.itemView.findViewById(R.id.ivMore) as ImageView).visibility = View.GONE
        }
        // Registers ivMore as a child view, so the base adapter's item-child click listener
        // receives taps on it. This happens even on rows where the icon is hidden.
        helper.addOnClickListener((helper.itemView.findViewById(R.id.ivMore) as ImageView).id)
        // 表格标题
        (helper.itemView.findViewById(R.id.tvTitle) as TextView).visibility =
            if (helper.adapterPosition == 0 || helper.adapterPosition == definedStart) {
                View.VISIBLE
            } else {
                View.GONE
            }
        (helper.itemView.findViewById(R.id.tvPayWay) as TextView).text = item.payName
    }
}

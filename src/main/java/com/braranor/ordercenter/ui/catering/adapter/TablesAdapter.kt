/*
 * Draws each table in the grid as a tile whose background, status text and text colours depend on
 * tableStatus. Status 3 shows how long the first order in orderList has been dining instead of a
 * fixed label. It uses the same hours:minutes formatting as TableOrderAdapter.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.ordercenter.R

class TablesAdapter : BaseQuickAdapter<OrderTableInfo, BaseViewHolder>(R.layout.item_table_list) {

    override fun convert(helper: BaseViewHolder?, item: OrderTableInfo?) {
        bindTable(helper!!, item!!)
    }

    protected fun bindTable(helper: BaseViewHolder, item: OrderTableInfo) {
        helper.getView<TextView>(R.id.tvTableNo).text = item.tableCode
        // Every handled status sets the background, the status text and both text colours. Holders
        // are recycled, and a tile would otherwise keep the look of the table bound to it before.
        // Status values outside 1 to 5 match no branch and set nothing.
        when (item.tableStatus) {
            1 -> {//空闲可用
                helper.getView<LinearLayout>(R.id.llBg).setBackgroundResource(R.drawable.bg_corner_stroke2)
                helper.getView<TextView>(R.id.tvTableStatus).text = mContext.getString(R.string.empty_use)
                helper.getView<TextView>(R.id.tvTableStatus).setTextColor(ContextCompat.getColor(mContext, R.color.text_dark))
                helper.getView<TextView>(R.id.tvTableNo).setTextColor(ContextCompat.getColor(mContext, R.color.text_dark))
            }
            2 -> {//正在点餐中
                helper.getView<LinearLayout>(R.id.llBg).setBackgroundResource(R.drawable.bg_corner_5dp_blue)
                helper.getView<TextView>(R.id.tvTableStatus).text = mContext.getString(R.string.to_order)
                helper.getView<TextView>(R.id.tvTableStatus).setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
                helper.getView<TextView>(R.id.tvTableNo).setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
            }
            3 -> {//显示第一个订单的用餐时长
                helper.getView<LinearLayout>(R.id.llBg).setBackgroundResource(R.drawable.bg_corner_5dp_green)
                val orderList = item.orderList
                // A null or empty orderList leaves the status text blank rather than showing a
                // time.
                if (orderList?.isNotEmpty() == true) {
                    helper.getView<TextView>(R.id.tvTableStatus).text = formatElapsedTime(orderList.first().dinnerTime)
                } else {
                    helper.getView<TextView>(R.id.tvTableStatus).text = ""
                }
                helper.getView<TextView>(R.id.tvTableStatus).setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
                helper.getView<TextView>(R.id.tvTableNo).setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
            }
            4 -> {//待结账
                helper.getView<LinearLayout>(R.id.llBg).setBackgroundResource(R.drawable.bg_corner_5dp_red)
                helper.getView<TextView>(R.id.tvTableStatus).text = mContext.getString(R.string.to_be_check)
                helper.getView<TextView>(R.id.tvTableStatus).setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
                helper.getView<TextView>(R.id.tvTableNo).setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
            }
            // Disabled tables use common_red2 for both the status and the table number, while
            // statuses 2 to 4 use common_white.
            5 -> {//禁用
                helper.getView<LinearLayout>(R.id.llBg).setBackgroundResource(R.drawable.bg_corner_5dp_gray)
                helper.getView<TextView>(R.id.tvTableStatus).text = mContext.getString(R.string.cant_use)
                helper.getView<TextView>(R.id.tvTableStatus).setTextColor(ContextCompat.getColor(mContext, R.color.common_red2))
                helper.getView<TextView>(R.id.tvTableNo).setTextColor(ContextCompat.getColor(mContext, R.color.common_red2))
            }
        }
    }

    /**
     * Converts elapsed milliseconds to whole minutes, dropping leftover seconds, then splits them
     * into hours and minutes padded to two digits. For example, a start 61.5 minutes ago gives
     * 01:01. Start times of 0 or in the future give 00:00, and hours above 99 print with more
     * digits.
     */
    private fun formatElapsedTime(startTime: Long): String {
        val elapsedTimeMillis = System.currentTimeMillis() - startTime
        if (elapsedTimeMillis > 0&&startTime!=0L) {

            var elapsedMinutes = (elapsedTimeMillis / 1000 / 60).toInt()
            var hours = elapsedMinutes / 60
            var minutes = elapsedMinutes % 60
            val h = if (hours < 10) "0$hours" else "$hours"
            val m = if (minutes < 10) "0$minutes" else "$minutes"
            return "$h:$m"
        }
        return "00:00"
    }
}

/*
 * Lists payment methods as selectable tiles, each with an icon and usually a name label, and
 * highlights the tile whose layout position was last passed to setSelectedPosition.
 * createDefaultPayWays builds the standard four-entry list, pairing each string and icon resource
 * with the channel type and pay channel of the matching CateringPayWay value. Binding decides the
 * label's visibility by comparing the item's name with the localized LINE Pay string, and its
 * color by the item's pay channel.
 */
package com.braranor.goodscenter.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.enums.CateringPayWay
import com.braranor.baselibrary.data.protocol.CateringPayWayBean
import com.braranor.goodscenter.R

class PayWayAdapter : BaseQuickAdapter<CateringPayWayBean, BaseViewHolder>(
        R.layout.item_pos_pay_way) {

    companion object {
        /**
         * Returns a new mutable list in the display order LINE Pay, card swipe, cash, scan; the
         * names are read through the given context, so they follow its current locale.
         */
        fun createDefaultPayWays(mContext: Context): MutableList<CateringPayWayBean> {
            val payWays: MutableList<CateringPayWayBean> = mutableListOf()
            payWays.add(CateringPayWayBean(R.mipmap.ic_linepay_pos, mContext.getString(R.string.line_pay),
                    CateringPayWay.LINE_SCAN.channelType, CateringPayWay.LINE_SCAN.payChannel))
            payWays.add(CateringPayWayBean(R.mipmap.ic_shusk_pos, mContext.getString(R.string.pay_way_swipe_card),
                    CateringPayWay.SWIPECARD.channelType, CateringPayWay.SWIPECARD.payChannel))
            payWays.add(CateringPayWayBean(R.mipmap.icon_xjin_pos, mContext.getString(R.string.pay_way_cash),
                    CateringPayWay.CASH.channelType, CateringPayWay.CASH.payChannel))
            payWays.add(CateringPayWayBean(R.mipmap.ic_saomm_pos, mContext.getString(R.string.scan_pay),
                    CateringPayWay.SCAN.channelType, CateringPayWay.SCAN.payChannel))
            return payWays
        }
    }

    /**
     * Stays -1 until a position is set, so at first no tile is highlighted.
     */
    private var selectedPosition = -1


    override fun convert(helper: BaseViewHolder, item: CateringPayWayBean) {
        bindPayWay(helper, item)
    }


    protected fun bindPayWay(helper: BaseViewHolder, item: CateringPayWayBean) {
        helper.itemView.findViewById<ImageView>(R.id.ivPayImg).setImageResource(item.payWayIcon)
        // The LINE Pay tile is matched by its displayed name, so only items built from the same
        // string resource, as in createDefaultPayWays, hide the label and show the icon alone.
        if (item.payWayName == mContext.getString(R.string.line_pay)) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).text = item.payWayName
            helper.itemView.findViewById<TextView>(R.id.tvPayName).visibility = View.VISIBLE
        }
        // All six listed channels get the same text color; a channel outside them keeps whatever
        // color the layout or the row's earlier binding left.
        if (item.payWayChannel == CateringPayWay.YYCARD.payChannel) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                    ContextCompat.getColor(mContext, R.color.text_light_dark))
        } else if (item.payWayChannel == CateringPayWay.LINE_SCAN.payChannel) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                    ContextCompat.getColor(mContext, R.color.text_light_dark))
        } else if (item.payWayChannel == CateringPayWay.SCAN.payChannel) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                    ContextCompat.getColor(mContext, R.color.text_light_dark))
        } else if (item.payWayChannel == CateringPayWay.SWIPECARD.payChannel) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                    ContextCompat.getColor(mContext, R.color.text_light_dark))
        } else if (item.payWayChannel == CateringPayWay.CASH.payChannel) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                    ContextCompat.getColor(mContext, R.color.text_light_dark))
        } else if (item.payWayChannel == CateringPayWay.OTHERS.payChannel) {
            helper.itemView.findViewById<TextView>(R.id.tvPayName).setTextColor(
                    ContextCompat.getColor(mContext, R.color.text_light_dark))
        }
        // A change made through setSelectedPosition reaches each tile only when that tile is bound
        // again.
        helper.itemView.findViewById<RelativeLayout>(R.id.llContain).isSelected =
                helper.layoutPosition == selectedPosition
    }


    /**
     * Stores the highlighted position and rebinds every tile, so the old highlight clears as the
     * new one appears.
     */
    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        notifyDataSetChanged()
    }
}

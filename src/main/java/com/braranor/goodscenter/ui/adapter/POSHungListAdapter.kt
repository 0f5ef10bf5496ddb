/*
 * Lists held orders. Each row shows the order amount, the time it was held, a text summary of its
 * goods, and buttons to retrieve or delete it. The goods are stored on the bean as JSON, parsed on
 * every bind, and turned into one line per product by buildGoodsSummary. Button taps are not
 * handled here; they are forwarded to a HungListListener set through setClickListener.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.Button
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.goodscenter.R

class POSHungListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pos_hung_list) {

    override fun convert(holder: BaseViewHolder, o: Any) {
        convertHungOrder(holder, o as HungOrderBean)
    }

    protected fun convertHungOrder(helper: BaseViewHolder, item: HungOrderBean) {
        val tvOrderAmount = helper.itemView.findViewById<TextView>(R.id.tvOrderAmount)
        // The amount is rounded by formatTwdRounded and placed after the order_amount_m_1 label
        // and a space.
        tvOrderAmount.text =
            mContext.getString(R.string.order_amount_m_1) + " " + item.orderAmount.formatTwdRounded()
        val tvTime = helper.itemView.findViewById<TextView>(R.id.tvTime)
        tvTime.text = mContext.getString(R.string.pending_time_str) + " " + item.createTime
        val btGetOrder = helper.itemView.findViewById<Button>(R.id.btGetOrder)
        // The handler reads adapterPosition when tapped, not when bound, so it reflects the row's
        // position after earlier rows are added or removed.
        btGetOrder.setOnClickAction {
            clickListener?.onGetOrderClick(helper.adapterPosition)
        }
        val btnHungListDel = helper.itemView.findViewById<Button>(R.id.btnHungListDel)
        btnHungListDel.setOnClickAction {
            // The delete callback also receives the bean captured at bind time, so the listener
            // gets the order itself along with its position.
            clickListener?.onDeleteOrderClick(helper.adapterPosition, item)
        }
        // Parsing runs on every bind, so each row shown while scrolling reparses its own JSON.
        val proList = JSONArray.parseArray(item.goodsListJson, ProductInfo::class.java)
        val tvOrderGoodInfo = helper.itemView.findViewById<TextView>(R.id.tvOrderGoodInfo)
        tvOrderGoodInfo.text = buildGoodsSummary(proList)
    }

    private fun buildGoodsSummary(list: List<ProductInfo>): String {
        val builder = StringBuilder("")

        list.forEach { goodInfo ->
            if (goodInfo.storeMemberPrice > 0) {
                builder.append(
                    (mContext.getString(R.string.custom_good_name)
                            + " : " + goodInfo.productName
                            + "     " + mContext.getString(R.string.good_count) + " : " + goodInfo.selectNum
                            + "     " + mContext.getString(
                        R.string.specs_set
                    ) + " : " + goodInfo.skuName
                            + "     " + CommonUtils.toSpannedAmountString(
                        (goodInfo.storeMemberPrice * goodInfo.selectNum)
                    ) + "\n")
                )
            } else {
                builder.append(
                    (mContext.getString(R.string.custom_good_name)
                            + " : " + goodInfo.productName
                            + "     " + mContext.getString(R.string.good_count) + " : " + goodInfo.selectNum
                            + "     " + mContext.getString(
                        R.string.specs_set
                    ) + " : " + goodInfo.skuName
                            + "     " + CommonUtils.toSpannedAmountString(
                        (goodInfo.storePrice * goodInfo.selectNum)
                    ) + "\n")
                )
            }
        }

        // Each product line ends in a newline, so the text also ends with one. An empty list gives
        // an empty string.
        return builder.toString()
    }

    /**
     * This stays null until setClickListener runs; taps before then do nothing because of the safe
     * calls.
     */
    private var clickListener: HungListListener? = null

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    fun setClickListener(clickListener: HungListListener): POSHungListAdapter {
        this.clickListener = clickListener
        return this
    }

    /**
     * Callbacks for the two buttons on each row. The position passed is the adapter position at
     * tap time.
     */
    interface HungListListener {
        fun onGetOrderClick(position: Int)
        fun onDeleteOrderClick(position: Int, bean: HungOrderBean)
    }
}

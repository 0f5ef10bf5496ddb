/*
 * Builds the payment-method list and tracks which row is selected. The constructor first adds
 * built-in methods according to application flags, then appends the caller's custom methods and
 * records where they begin, so convert can show a heading above row 0 and above the first custom
 * row. The selected index is read from and written back to SharedPrefs under "PAY_TYPE_INDEX", so
 * the choice carries over to later adapter instances. getSelectedPayWay resolves that index
 * against the current list.
 */
package com.braranor.ordercenter.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PayWayBean
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_pay_way2.view.*

class PayWayListAdapter(definedList: List<DefinedPayInfo>) : BaseQuickAdapter<PayWayBean, BaseViewHolder>(R.layout.item_pay_way2) {

    // Row index into mData, restored from the last saved choice; defaults to 0, the first built-in
    // method.
    private var selectedIndex = SharedPrefs.getInt("PAY_TYPE_INDEX", 0)
    // Position of the first custom method; stays -1 when definedList is empty, so no row position
    // matches it in convert.
    private var definedStartIndex = -1

    init {
        val mDefaultPayList = mutableListOf<PayWayBean>()
        // Cash is always added, while scan, card swipe and LINE Pay are added only when their flag
        // is set, so there are 1 to 4 built-in rows and every later row shifts with them.
        if(BaseApplication.context.isPrinterEnabled){
            mDefaultPayList.add(PayWayBean(BaseApplication.context.getString(R.string.pay_way_scan),PayWay.SCAN.channelCode))
        }
        mDefaultPayList.add(PayWayBean(BaseApplication.context.getString(R.string.pay_way_cash),PayWay.CASH.channelCode))
        if(BaseApplication.context.isOfflineMode){
            mDefaultPayList.add(PayWayBean(BaseApplication.context.getString(R.string.pay_way_swipe_card),PayWay.SWIPECARD.channelCode))
        }
        if(BaseApplication.context.isDebugMode){
            mDefaultPayList.add(PayWayBean(BaseApplication.context.getString(R.string.pay_line_pay),PayWay.LINEPAY.channelCode))
        }

        if(definedList.isNotEmpty()){
            // For example, with only the printer flag set the defaults are scan and cash, so the
            // first custom method sits at index 2.
            definedStartIndex = mDefaultPayList.size
            definedList.forEach {
                mDefaultPayList += PayWayBean(it.pwName,it.pwId)
            }
        }
        mData = mDefaultPayList
    }

    override fun convert(helper: BaseViewHolder, item: PayWayBean) {
        // The heading text depends on whether the channel code contains "pay", but only rows 0 and
        // definedStartIndex make it visible.
        if(!item.payChannel.contains("pay")){
            helper.itemView.tvTitle.text = mContext.getString(R.string.pay_way_defined_way)
        } else {
            helper.itemView.tvTitle.text = mContext.getString(R.string.default_pay_way)
        }
        helper.itemView.tvTitle.visibility = if(helper.adapterPosition == 0 || helper.adapterPosition == definedStartIndex) View.VISIBLE else View.GONE
        helper.itemView.tvPayWay.text = item.payName
        helper.itemView.ivMark.setImageResource(if(selectedIndex == helper.layoutPosition) R.mipmap.check else R.mipmap.uncheck)
        helper.itemView.llPay.setOnClickAction {
            // A click stores the row, redraws every row so the previous check mark is cleared, and
            // saves the index for later sessions.
            selectedIndex = helper.adapterPosition
            notifyDataSetChanged()
            SharedPrefs.putInt("PAY_TYPE_INDEX", selectedIndex)
        }
    }

    // The saved index is not checked against the list built in init, which can differ in length
    // when the flags or custom methods change between sessions.
    fun getSelectedPayWay(): PayWayBean? = getItem(selectedIndex)
}

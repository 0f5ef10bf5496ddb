/*
 * Backs a single-choice list of charge options whose selected row shows a quantity picker and
 * reports a running total. Options come from `createChargeOptions`, and `selectedPosition` starts
 * at 0, so the first row is selected on first bind. `setSelectedPosition` pushes `getTotalPrice`
 * to the listener and then redraws. Changing the picker writes the count into the item and pushes
 * `integralCount` times that count. Totals reach the caller only after `setOnCountChangeListener`
 * has been called.
 */
package com.braranor.memberCenter.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.widgets.NumberYellowButtonForCatering
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.UmeIntegralChargeInfo
import kotlinx.android.synthetic.main.item_charge_integral.view.*

class ShortMsgExchangeAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_charge_integral) {
    private var selectedPosition = 0
    private var countChangeListener: OnCountChangeListener? = null

    companion object {
        /**
         * Builds eight fixed options in ascending order of `integralCount`. Each call returns a
         * new list of new objects, so counts stored in one list do not carry over to another.
         */
        fun createChargeOptions(): MutableList<UmeIntegralChargeInfo> {
            val chargeInfoList = ArrayList<UmeIntegralChargeInfo>()
            chargeInfoList.add(UmeIntegralChargeInfo(25))
            chargeInfoList.add(UmeIntegralChargeInfo(50))
            chargeInfoList.add(UmeIntegralChargeInfo(500))
            chargeInfoList.add(UmeIntegralChargeInfo(1000))
            chargeInfoList.add(UmeIntegralChargeInfo(1500))
            chargeInfoList.add(UmeIntegralChargeInfo(2000))
            chargeInfoList.add(UmeIntegralChargeInfo(3000))
            chargeInfoList.add(UmeIntegralChargeInfo(6000))
            return chargeInfoList
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as UmeIntegralChargeInfo)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        countChangeListener?.onTotalChanged(getTotalPrice())
        notifyDataSetChanged()
    }

    // Multiplies the selected option's `integralCount` by its `totalSize`, widening both to Long
    // first so the product is not computed in Int; for example, 500 and 3 give 1500. A null item
    // gives 0.
    fun getTotalPrice(): Long {
        val selectedItem = getItem(selectedPosition) as UmeIntegralChargeInfo?
        selectedItem?.let {
            return it.integralCount.toLong() * selectedItem.totalSize.toLong()
        }
        return 0
    }

    fun setOnCountChangeListener(onCountChangeListener: OnCountChangeListener) {
        countChangeListener = onCountChangeListener
    }

    protected fun bindItem(helper: BaseViewHolder, item: UmeIntegralChargeInfo) {
        val viewItem = helper.itemView
        // Only the selected row is highlighted and shows the picker; the picker in other rows is
        // GONE, so it takes no space.
        viewItem.llContain.isSelected = helper.layoutPosition == selectedPosition
        viewItem.nbcBuyNum.visibility =
            if (helper.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
        viewItem.tvIntegralCount.text = "${item.integralCount}${mContext.getString(R.string.tiao_str)}"
        // A new listener is attached on every bind, so a recycled picker updates the item
        // currently bound to it.
        viewItem.nbcBuyNum.setOnNumberChangeListener(object : NumberYellowButtonForCatering.NumberChangeListener {
            override fun onNumberIncreased(count: Int) {
            }

            override fun onNumberChanged(count: Int) {
                // Storing the count in the item lets `getTotalPrice` produce the same total after
                // a later selection change.
                item.totalSize = count
                countChangeListener?.onTotalChanged(item.integralCount.toLong() * count)
            }
        })
    }

    interface OnCountChangeListener {
        fun onTotalChanged(total: Long)
    }
}

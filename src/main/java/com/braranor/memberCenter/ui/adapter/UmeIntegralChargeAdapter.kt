/*
 * Shows a list of integral top-up packages where one row at a time is selected, highlighted and
 * given a quantity counter. The selected index lives in the adapter: setSelectedPosition changes
 * it and rebinds every row, and bindItem compares each row's layout position against it. The
 * counter's listener writes the chosen quantity back into that row's item. getTotalIntegral then
 * reads the selected item and returns its amount times that quantity.
 */
package com.braranor.memberCenter.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.widgets.NumberYellowButtonForCatering
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.UmeIntegralChargeInfo

/**
 *  充值积分
 */
class UmeIntegralChargeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_charge_integral) {

    /**
     * Index into the data list of the selected package; starting at 0 makes the first row selected
     * before any call.
     */
    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as UmeIntegralChargeInfo)
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full rebind is needed so the row that was selected before also loses its highlight and
        // counter, not just the new one.
        notifyDataSetChanged()
    }

    fun getTotalIntegral(): Long {
        val selectItem = getItem(selectedPosition) as UmeIntegralChargeInfo?
        return selectItem?.let {
            // The amount is converted to Long before multiplying, so 500 per package with a
            // quantity of 3 gives 1500; a null item gives 0 instead.
            it.integralCount.toLong() * it.totalSize
        } ?: 0L
    }

    protected fun bindItem(helper: BaseViewHolder, item: UmeIntegralChargeInfo) {
        val contain = helper.itemView.findViewById<LinearLayout>(R.id.llContain)
        contain.isSelected = helper.layoutPosition == selectedPosition

        val nbcBuyNum = helper.itemView.findViewById<NumberYellowButtonForCatering>(R.id.nbcBuyNum)
        nbcBuyNum.visibility = if (helper.layoutPosition == selectedPosition) View.VISIBLE else View.GONE

        val integralCountTV =  helper.itemView.findViewById<TextView>(R.id.tvIntegralCount)
        integralCountTV.text = "${item.integralCount}${mContext.getString(R.string.ume_integral)}"

        val select = helper.itemView.findViewById<NumberYellowButtonForCatering>(R.id.nbcBuyNum)
        // A new listener is attached on each bind, so the counter writes into the item currently
        // bound to this row rather than an earlier one.
        select.setOnNumberChangeListener(object :NumberYellowButtonForCatering.NumberChangeListener{
            override fun onNumberIncreased(i: Int) {
            }
            override fun onNumberChanged(number: Int) {
                item?.let {
                    it.totalSize = number
                }
            }
        })
    }

    companion object {
        /**
         * Seven packages in ascending order, each built from its integral amount only.
         */
        fun getDefaultOptions(): List<UmeIntegralChargeInfo> {
            val args = ArrayList<UmeIntegralChargeInfo>()
            args.add(UmeIntegralChargeInfo(50))
            args.add(UmeIntegralChargeInfo(500))
            args.add(UmeIntegralChargeInfo(1000))
            args.add(UmeIntegralChargeInfo(1500))
            args.add(UmeIntegralChargeInfo(2000))
            args.add(UmeIntegralChargeInfo(3000))
            args.add(UmeIntegralChargeInfo(6000))
            return args
        }
    }
}

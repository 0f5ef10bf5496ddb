/*
 * Binds one row per statistics record, showing its date and the integral received and spent, with
 * each amount followed by the localized integral unit.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.UmeIntegralStasticsInfo

class UmeIntegralStaticsAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_ume_integral_statistics) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Every item in the data list must be an UmeIntegralStasticsInfo; any other type makes
        // this cast throw.
        bindItem(helper, item as UmeIntegralStasticsInfo)
    }

    protected fun bindItem(helper: BaseViewHolder, item: UmeIntegralStasticsInfo) {
        val staticsDateTV = helper.itemView.findViewById<TextView>(R.id.tvStatisticsDate)
        staticsDateTV.text = item.recordDate

        val integralReceiveTV = helper.itemView.findViewById<TextView>(R.id.tvReceiveIntegral)
        // The number comes first and the unit text after it, the same as the spent amount below.
        integralReceiveTV.text = "${item.incomeIntegralNum}${mContext.getString(R.string.integral_s)}"

        val integralOutTV = helper.itemView.findViewById<TextView>(R.id.tvOutIntegral)
        integralOutTV.text = "${item.expendIntegralNum}${mContext.getString(R.string.integral_s)}"
    }

}

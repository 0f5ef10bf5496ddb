/*
 * Binds each CateringPayWayInfo to a row with its pay-way name and its amount, formatted by
 * CommonUtils.setAmountText; an item of any other type makes the cast in convert throw.
 */
package com.braranor.ordercenter.ui.catering.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringPayWayInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_catering_check_out_inner.view.*

class CateringPayWayInOrderAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_catering_check_out_inner) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        convertPayWayInOrder(holder, item as CateringPayWayInfo)
    }

    protected fun convertPayWayInOrder(helper: BaseViewHolder, item: CateringPayWayInfo) {
        helper.itemView.tvPayName.text = item.payWayName
        CommonUtils.setAmountText(helper.itemView.tvPayAmount,item.payAmount)
    }
}

/*
 * Binds each PayWayForOpenInfo to item_pay_way3 as a label with a check mark. The row's image is
 * the check or uncheck drawable according to the item's isSelected flag. Selection is read from
 * the item rather than held in the adapter, so toggling a row means changing the item and
 * rebinding it.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.PayWayForOpenInfo

class PayWayAdapter() : BaseQuickAdapter<PayWayForOpenInfo, BaseViewHolder>(R.layout.item_pay_way3) {

    override fun convert(helper: BaseViewHolder, item: PayWayForOpenInfo) {
        bindPayWayOpenItem(helper, item)
    }

    protected fun bindPayWayOpenItem(helper: BaseViewHolder, item: PayWayForOpenInfo) {
        (helper.itemView.findViewById(R.id.tvPayWay) as TextView).text = item.text
        (helper.itemView.findViewById(R.id.ivMark) as ImageView).setImageResource(if (item.isSelected) R.mipmap.check else R.mipmap.uncheck)

    }
}

/*
 * Binds each custom pay type into the shared single-text choice row, showing its payName and
 * adding a right-side cash icon only when cashOpen equals 1; convert delegates every row to
 * bindPayItem.
 */
package com.braranor.baselibrary.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean

class CustomPayListAdapter : BaseQuickAdapter<CustomPayTypeBean, BaseViewHolder>(
    R.layout.item_simple_choose) {
    override fun convert(helper: BaseViewHolder, item: CustomPayTypeBean) {
       bindPayItem(helper, item)
    }

    protected fun bindPayItem(helper: BaseViewHolder, item: CustomPayTypeBean) {
        val tv = helper.getView<TextView>(R.id.tv_text)
        tv.text = item.payName
        if (item.cashOpen == 1) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.setting_open_cash_icon, 0)
        } else {
            // Clearing the drawables is needed because the adapter reuses row views, so a row that
            // once showed the cash icon would keep it for an item whose cashOpen is not 1.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }


}

/*
 * Binds each ManageTypeInfo to the item_bank layout, writing its text into tvBankName. The
 * bank-list row layout is reused to display shop types.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.ManageTypeInfo

class ShopTypeAdapter : BaseQuickAdapter<ManageTypeInfo, BaseViewHolder>(R.layout.item_bank) {

    override fun convert(helper: BaseViewHolder, item: ManageTypeInfo) {
        bindShopTypeItem(helper, item)
    }

    protected fun bindShopTypeItem(helper: BaseViewHolder, item: ManageTypeInfo) {
        (helper.itemView.findViewById(R.id.tvBankName) as TextView).text = item.text
    }
}

/*
 * Fills the same item_simple_choose row as the custom pay list, but from a DefinedPayInfo; convert
 * hands each row to bindPayItem, which sets only the pwName text, so no icon or other state is set
 * here.
 */
package com.braranor.baselibrary.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.protocol.DefinedPayInfo

class POSCustomPayListAdapter : BaseQuickAdapter<DefinedPayInfo, BaseViewHolder>(
    R.layout.item_simple_choose){
    override fun convert(helper: BaseViewHolder, item: DefinedPayInfo) {
        bindPayItem(helper, item)
    }

    protected fun bindPayItem(helper: BaseViewHolder, item: DefinedPayInfo) {
        helper.setText(R.id.tv_text, item.pwName)
    }
}

package com.braranor.baselibrary.widgets.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.invoice.LoveCodeBean

class LoveCodeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_love_code) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every data item must be a LoveCodeBean, or this cast throws.
        convertItem(helper, item as LoveCodeBean)
    }

    protected fun convertItem(helper: BaseViewHolder, item: LoveCodeBean) {
        helper.setText(R.id.dish_name, item.loveCode)
        helper.setText(R.id.tv_quant, item.name)
    }
}

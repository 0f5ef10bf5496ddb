/*
 * Binds a list of SpecInfo entries to rows inflated from the item_many_spec layout, with convert
 * passing each row and its possibly null item to bindSpec.
 */
package com.braranor.goodscenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.SpecInfo

class VariousSpecSetAdapter :
    BaseQuickAdapter<SpecInfo, BaseViewHolder>(R.layout.item_many_spec) {
    override fun convert(helper: BaseViewHolder, item: SpecInfo?) {
        bindSpec(helper, item)
    }

    protected fun bindSpec(helper: BaseViewHolder, info: SpecInfo?) {
    }
}

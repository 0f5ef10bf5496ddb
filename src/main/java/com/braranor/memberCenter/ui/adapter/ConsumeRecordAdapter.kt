/*
 * Adapter for the consume-record row layout. convert accepts a null item and casts it to
 * StaffInfo? before handing it to bindRecordView, so only a non-null item of another type throws.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.memberCenter.R

class ConsumeRecordAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_consume_record) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindRecordView(helper, item as StaffInfo?)
    }

    protected fun bindRecordView(helper: BaseViewHolder, info: StaffInfo?) {

    }
}

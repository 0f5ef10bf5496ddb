/*
 * Renders each PushRecordInfo as four label:value lines for push time, operator, matched count and
 * content. Each label comes from resources and is joined to its value by a colon with no space.
 * `convert` casts every item to PushRecordInfo, so other types throw.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.PushRecordInfo
import kotlinx.android.synthetic.main.item_push_record_of_filter.view.*

class ShortMsgPushRecordOfFilterAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_push_record_of_filter) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindRecord(helper, item as PushRecordInfo)
    }

    protected fun bindRecord(helper: BaseViewHolder, item: PushRecordInfo) {
        val viewItem = helper.itemView
        // String concatenation prints a null field as the text null.
        viewItem.tvPushTime.text = mContext.getString(R.string.push_time)+":"+item.pushTime
        viewItem.tvOperator.text = mContext.getString(R.string.operator_Str)+":"+item.createdBy
        viewItem.tvMatchPerson.text = mContext.getString(R.string.match_person_count)+":"+item.pushCount
        viewItem.tvPushText.text = mContext.getString(R.string.push_content)+":"+item.content
    }
}

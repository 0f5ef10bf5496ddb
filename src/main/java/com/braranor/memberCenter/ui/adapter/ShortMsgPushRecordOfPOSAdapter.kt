/*
 * Renders POSPushRecordInfo rows that combine text fields with a horizontal strip of the goods and
 * coupons a push carried. `bindRecord` formats the time, operator, matched count and content. It
 * then merges `goodsQueryVoList` and `couponDtoList` into CommonItemEntity wrappers and hands them
 * to a fresh PushRecordContentAdapter on the row's nested RecyclerView. The `pushAdapter` field is
 * overwritten on every bind, so it refers only to the most recently bound row.
 */
package com.braranor.memberCenter.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.beans.CommonItemEntity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.POSPushRecordInfo
import kotlinx.android.synthetic.main.item_push_record_of_pos.view.*

class ShortMsgPushRecordOfPOSAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_push_record_of_pos) {
    private lateinit var pushAdapter: PushRecordContentAdapter

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindRecord(helper, item as POSPushRecordInfo)
    }

    protected fun bindRecord(helper: BaseViewHolder, item: POSPushRecordInfo) {
        val viewItem = helper.itemView
        // A null or empty `pushTime` still shows the label followed by a colon and a space.
        if(item.pushTime.isNullOrEmpty()){
            viewItem.tvPushTime.text = mContext.getString(R.string.push_time)+": "
        }else{
            // Keep only the part before the first colon
            if (item.pushTime.contains(":")) {
                // `indexOf` finds the first colon, so "08:30:15" is shown as "08".
                val finalStr = item.pushTime.subSequence(0,item.pushTime.indexOf(":"))
                viewItem.tvPushTime.text = mContext.getString(R.string.push_time)+":"+finalStr
            }else{
                viewItem.tvPushTime.text = mContext.getString(R.string.push_time)+":"+item.pushTime
            }
        }
        viewItem.tvOperator.text = mContext.getString(R.string.operator_Str)+":"+item.createdBy
        viewItem.tvMatchPerson.text = mContext.getString(R.string.match_person_count)+":"+item.pushCount + "人"
        viewItem.tvPushText.text = mContext.getString(R.string.push_content)+":"+item.content

        // Goods are added before coupons, so they come first in the strip. A null list adds
        // nothing, and if both are null the strip is empty.
        val contentList = ArrayList<CommonItemEntity>()
        item.goodsQueryVoList?.let {
            for (info in it){
                contentList.add(CommonItemEntity(info))
            }
        }
        item.couponDtoList?.let {
            for (info in it){
                contentList.add(CommonItemEntity(info))
            }
        }
        pushAdapter = PushRecordContentAdapter(contentList)
        // The layout manager and adapter are set on each bind because the row view may be recycled
        // from another record.
        viewItem.rvRecordContent.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        viewItem.rvRecordContent.adapter = pushAdapter
        pushAdapter.setNewData(contentList)
    }
}

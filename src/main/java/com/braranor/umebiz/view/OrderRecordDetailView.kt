/*
 * View callbacks for order records: one for a record list and one for record details, both taking
 * OrderRecordListBean, and one for handover refunds.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.HandoverRefundBean
import com.braranor.baselibrary.data.protocol.OrderRecordListBean
import com.braranor.baselibrary.mvp.view.BaseView

interface OrderRecordDetailView : BaseView {

    fun showOrderRecords(orderRecords: OrderRecordListBean)

    fun showOrderRecordDetails(orderRecords: OrderRecordListBean)

    fun showHandoverRefunds(refunds: List<HandoverRefundBean>)
}

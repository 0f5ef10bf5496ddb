/*
 * View callbacks that show an OrderRecordListBean and a list of handover refunds, without the
 * separate details callback.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.HandoverRefundBean
import com.braranor.baselibrary.data.protocol.OrderRecordListBean
import com.braranor.baselibrary.mvp.view.BaseView

interface OrderRecordView : BaseView {

    fun showOrderRecords(orderRecords: OrderRecordListBean)

    fun showHandoverRefunds(refunds:List<HandoverRefundBean>)
}

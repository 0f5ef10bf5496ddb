/*
 * Receives the results of InvoiceDetailPresenter: catering detail from loadCateringOrderDetail and
 * general order detail from loadOrderDetail.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface CateringOrderDetailView : BaseView {
    fun showCateringOrderDetail(info: CateringOrderDetailInfo)
    fun showOrderDetail(info: OrderDetailInfo)
}

/*
 * Callbacks for paying an order: the order to pay, the scan-pay result, an error text, a loading
 * indicator, and the order after refund or cancellation.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.ordercenter.data.protocol.ScanPayMsg

interface PayView : BaseView {
    fun showPayOrder(orderDetailInfo: OrderDetailInfo)
    fun showScanPayResult(scanPayRsp: ScanPayMsg)
    fun showPayError(errorMsg: String)
    fun showPayLoading()
    fun hidePayLoading()
    fun showRefundOrder(orderDetailInfo: OrderDetailInfo)
    fun showCancelOrder(orderDetailInfo: OrderDetailInfo)
}

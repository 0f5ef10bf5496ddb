/*
 * Declares the scan-to-pay callbacks: a reset hook, the available payment methods, the order being
 * paid and a scan-pay message. None has a default body.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.baselibrary.mvp.view.BaseView

interface ScanPayView : BaseView {

    /**
     * Takes no data. What a reset clears is left to the implementer.
     */
    fun resetScanPay()

    /**
     * 展示支付方式列表
     *
     * @param payMethods
     */
    fun showPayMethods(payMethods: List<DefinedPayInfo>)

    /**
     * 展示扫码支付订单
     *
     * @param orderInfo
     */
    fun showScanPayOrder(orderInfo: OrderDetailInfo)

    fun showScanPayMsg(msg: ScanPayMsg)


}

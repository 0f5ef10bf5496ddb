package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.baselibrary.mvp.view.BaseView

/**
 * Errors and tips arrive as plain strings through showInvoiceError and showInvoiceTip, while
 * results use typed objects. All eight members are abstract, so every implementer must provide
 * each one.
 */
interface OrderInvoiceView : BaseView {

    /**
     * 展示上传结果
     *
     * @param result 上传结果
     */
    fun showInvoiceUploadResult(result: InvoiceUploadRsp)

    /**
     * 展示间接描述
     *
     * @param invoiceDescibeMsg 间接描述
     */
    fun showInvoiceDescribe(invoiceDescibeMsg: InvoiceDescibeMsg)

    /**
     * 展示开票信息
     *
     * @param invoiceInfo 开票信息
     */
    fun showNetInvoice(invoiceInfo: NetInvoiceInfo)

    /**
     * 展示订单详情信息
     *
     * @param orderDetail 订单详情
     */
    fun showOrderInvoiceDetail(orderDetail: OrderDetailInfo)

    /**
     * 展示售后发票信息
     *
     * @param afterSaledOrder 售后发票信息
     */
    fun showOrderInvoiceAfterSale(afterSaledOrder: AfterSaledOrderDetailInfo)

    /**
     * 展示错误
     *
     * @param errorMessage 错误信息
     */
    fun showInvoiceError(errorMessage: String)

    /**
     * 展示发票物流
     *
     * @param logistics
     */
    fun showInvoiceLogistics(logistics: List<LogisticsInfo>)

    /**
     * 展示发票提示
     *
     * @param m
     */
    fun showInvoiceTip(m: String)
}

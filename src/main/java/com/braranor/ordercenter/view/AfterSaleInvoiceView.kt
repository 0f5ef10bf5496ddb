/*
 * Declares what an implementer of BaseView must provide to receive invoice upload results, invoice
 * details and after-sale details, plus hooks that refresh or clear invoice state. No method has a
 * default body, so every one must be implemented.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface AfterSaleInvoiceView : BaseView {

    fun refreshInvoice()

    /**
     * 展示上传结果
     *
     * @param result 上传信息
     */
    fun showUploadResult(result: InvoiceUploadRsp)

    /**
     * 展示发票详情
     *
     * @param invoice 发票详情
     */
    fun showInvoiceInfo(invoice: NetInvoiceInfo)

    /**
     * 展示售后详情
     *
     * @param detail 售后详情
     */
    fun showAfterSaleDetail(detail: AfterSaledOrderDetailInfo)

    fun clearInvoice()

    /**
     * Takes the same AfterSaledOrderDetailInfo type as showAfterSaleDetail, so one detail object
     * can feed both.
     */
    fun showAfterSaleSummary(afterSaledOrderDetailInfo: AfterSaledOrderDetailInfo)

}

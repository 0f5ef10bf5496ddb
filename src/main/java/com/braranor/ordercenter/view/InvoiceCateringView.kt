/*
 * Declares the callbacks for catering invoices: an upload result, a detail, a card QR code, and
 * hooks to refresh or clear. showCardQrcode takes a nullable value, so an implementer must handle
 * null. The other methods take non-null values or no value.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface InvoiceCateringView : BaseView {

    /**
     * 刷新发票餐饮
     *
     */
    fun refreshInvoiceCatering()

    /**
     * 展示上传结果
     *
     * @param result 上传结果
     */
    fun showInvoiceCateringResult(result: InvoiceUploadRsp)

    /**
     * 显示标签二维码
     *
     * @param info 标签二维码
     */
    fun showCardQrcode(info: CardQrcodeInfo?)

    /**
     * 展示餐饮发票详情
     *
     * @param info 餐饮发票详情
     */
    fun showInvoiceCateringDetail(info: InvoiceDetailForCateringInfo)

    /**
     * 清空餐饮发票
     *
     */
    fun clearInvoiceCatering()
}

/*
 * Declares the callbacks for a catering order: its detail, an invoice upload result, invoice
 * details, a return-all result, a print list and a boolean flag. refreshCatering, finishCatering
 * and clearCateringOrder have empty default bodies, so an implementer overrides only those it
 * needs. Every other method is abstract.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.ReturnAllResultVo
import com.braranor.baselibrary.mvp.view.BaseView

interface CateringOrderView : BaseView {

    /**
     * 刷新餐饮界面
     *
     */
    fun refreshCatering() {}

    /**
     * 展示上传结果
     *
     * @param result 上传结果
     */
    fun showCateringInvoiceResult(result: InvoiceUploadRsp)

    /**
     * 展示餐饮订单详情
     *
     * @param cateringOrder 餐饮订单详情
     */
    fun showCateringDetail(cateringOrder: CateringOrderDetailInfo)

    /**
     * These three are abstract, unlike the hooks around them, so every implementer must handle
     * them.
     */
    fun showReturnAllResult(result: ReturnAllResultVo)
    fun showCateringPrintList(printList: List<PrintInfoVo>)
    fun setCateringFlag(bossPassStatus: Boolean)

    /**
     * The empty default body means that calling this on an implementer that does not override it
     * does nothing.
     */
    fun finishCatering() {}

    /**
     * 清空餐饮数据
     *
     */
    fun clearCateringOrder() {}

    /**
     * 展示餐饮发票详情
     *
     * @param invoiceDetailList 餐饮发票详情列表
     */
    fun showCateringInvoiceDetails(invoiceDetailList: List<InvoiceDetailForCateringInfo>)
}

/*
 * Forwards the invoice module's network calls to InvoiceApi. Each public method gets an InvoiceApi
 * implementation from ApiClient and returns that call's Observable as is. The class has no fields,
 * so instances need no setup and no call order. No scheduler, retry or response unwrapping is
 * added here, so subscribers pick threads and check the BaseResp, InvoiceBaseResp or
 * BaseCommonListResp wrapper themselves. Its only logic of its own is the fixed page size of 20 in
 * the two paged history calls.
 */
package com.braranor.invoicecenter.data.repository

import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.event.InvoiceUnDeal
import com.braranor.baselibrary.data.invoice.InvoiceBaseResp
import com.braranor.baselibrary.data.invoice.InvoiceCommonReq
import com.braranor.baselibrary.data.invoice.InvoiceLogoutReq
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceStatusUpdateReq
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.invoice.InvoiceUserBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.invoice.UpLoadInvoiceReq
import com.braranor.baselibrary.data.invoice.VehTypeBean
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.BaseCommonListResp
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.data.protocol.OptionReq
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.invoicecenter.data.api.InvoiceApi
import com.braranor.invoicecenter.data.beans.PrinterReq
import com.braranor.invoicecenter.data.protocol.CateringInvoiceListData
import com.braranor.invoicecenter.data.protocol.InvoiceLoginReq
import com.braranor.invoicecenter.data.protocol.InvoiceSendEmailReq
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo

import rx.Observable

/**
 * Every method has the same shape. To add an endpoint, declare it in InvoiceApi and forward it
 * here with the identical return type.
 */
class InvoiceRepository {
    /**
     * 获取发票打印机列表
     */
    fun getPrinterList() : Observable<BaseResp<List<PrinterInfo>>> {
        // The service is requested inside every method instead of being kept in a field, so no
        // InvoiceApi reference outlives a single call in this class.
        return ApiClient.instance.createService(InvoiceApi::class.java).getPrinterList()
    }

    /**
     * 新增打印机
     */
    fun addPrinter(printerReq: PrinterInfo) :  Observable<BaseResp<PrinterReq>> {
        // The PrinterInfo is passed unchanged as the request body. The reply carries a PrinterReq,
        // not the PrinterInfo that was sent.
        return ApiClient.instance.createService(InvoiceApi::class.java).addPrinter(printerReq)
    }

    /**
     * 删除打印机
     */
    fun deletePrinter(id : String) : Observable<BaseResp<PrinterReq>> {
        // This returns the same PrinterReq payload as addPrinter and updatePrinter, so all three
        // printer writes yield one result type.
        return ApiClient.instance.createService(InvoiceApi::class.java).deletePrinter(id)
    }

    /**
     * 编辑打印机
     */
    fun  updatePrinter(printerReq: PrinterInfo) : Observable<BaseResp<PrinterReq>> {
        // This takes the same PrinterInfo type as addPrinter. Only the PUT verb declared in
        // InvoiceApi makes it an edit.
        return ApiClient.instance.createService(InvoiceApi::class.java).updatePrinter(printerReq)
    }

    /**
     * 打印机详情
     */
    fun getPrinterDetail(id : String): Observable<BaseResp<PrinterDetailInfo>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getPrinterDetail(id)
    }

    /**
     * 获取备注配置
     */
    fun getPrintNoteConfig() : Observable<BaseResp<TicketSetModel>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getPrintNoteConfig()
    }

    /**
     * 更新备注配置
     */
    fun updatePrintNoteConfig(ticketSetModel: TicketSetModel) : Observable<BaseResp<TicketSetModel>> {
        // The argument is passed by the parameter name body, so renaming that parameter in
        // InvoiceApi breaks this line at compile time.
        return ApiClient.instance.createService(InvoiceApi::class.java).updatePrintNoteConfig(body = ticketSetModel)
    }

    /**
     * 获取备注列表
     */
    fun getNoteList() : Observable<BaseResp<List<NoteInfo>>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getNoteList()
    }

    /**
     * 登录
     */
    fun login(invoiceLoginReq: InvoiceLoginReq) : Observable<InvoiceBaseResp<InvoiceUserBean>> {
        // The result is wrapped in InvoiceBaseResp rather than BaseResp, so subscribers need
        // handling for that wrapper instead of the one used by the printer and note methods.
        return ApiClient.instance.createService(InvoiceApi::class.java).login(invoiceLoginReq)
    }

    /**
     * 获取公司信息
     */
    fun getOfficeInfo(invoiceCommonReq: InvoiceCommonReq) : Observable<InvoiceBaseResp<InvoiceShopBean>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getOfficeInfo(invoiceCommonReq)
    }

    /**
     * 获取发票号
     */
    fun getInvoiceNumbers(invoiceCommonReq: InvoiceCommonReq) : Observable<InvoiceBaseResp<List<InvoiceNumberBean>>> {
        // The same InvoiceCommonReq type also feeds getOfficeInfo and getLoveCodes, each of which
        // returns a different payload.
        return ApiClient.instance.createService(InvoiceApi::class.java).getInvoiceNumbers(invoiceCommonReq)
    }

    /**
     * 获取载具类型
     */
    fun getVehTypes() : Observable<InvoiceBaseResp<List<VehTypeBean>>> {
        // This takes no input, and the request goes out with no body or parameters.
        return ApiClient.instance.createService(InvoiceApi::class.java).getVehTypes()
    }

    /**
     * 上传发票
     */
    fun uploadInvoice(upLoadInvoiceReq: UpLoadInvoiceReq) : Observable<InvoiceBaseResp<List<InvoiceUploadRsp>>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).uploadInvoice(upLoadInvoiceReq)
    }

    /**
     * 注销
     */
    fun logout(invoiceLogoutReq: InvoiceLogoutReq) : Observable<InvoiceBaseResp<String>> {
        // InvoiceLogoutReq is a separate type from the InvoiceCommonReq used by the query calls,
        // and the reply payload is a bare String.
        return ApiClient.instance.createService(InvoiceApi::class.java).logout(invoiceLogoutReq)
    }

    /**
     * 修改发票状态
     */
    fun updateInvoiceStatus(invoiceStatusUpdateReq: InvoiceStatusUpdateReq) : Observable<InvoiceBaseResp<String>> {
        // This answers in InvoiceBaseResp even though InvoiceApi routes it by a relative path to
        // the base-URL server, not to the host the other InvoiceBaseResp calls use.
        return ApiClient.instance.createService(InvoiceApi::class.java)
                .updateInvoiceStatus(invoiceStatusUpdateReq)
    }

    /**
     * 获取爱心码信息
     */
    fun getLoveCodes(invoiceCommonReq: InvoiceCommonReq) : Observable<InvoiceBaseResp<List<LoveCodeBean>>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getLoveCodes(invoiceCommonReq)
    }

    /**
     * 获取网单订单详情
     */
    fun getOrderDetail(orderNo: String) : Observable<BaseResp<OrderDetailInfo>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getOrderDetail(orderNo)
    }

    /**
     * 获取网单发票详情
     */
    fun getNetInvoiceDetail(orderNo: String) : Observable<BaseResp<NetInvoiceInfo>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getNetInvoiceDetail(orderNo)
    }

    /**
     * 获取网单发票历史记录，每页 20 条
     */
    fun getInvoiceHistory(pageNo : Int) : Observable<BaseResp<List<InvoiceSimpleInfo>>> {
        // The page size is fixed at 20, so callers control only pageNo. pageNo is forwarded
        // unchecked, so zero or negative values reach the server as given.
        return ApiClient.instance.createService(InvoiceApi::class.java).getInvoiceHistory(pageNo, 20)
    }

    /**
     * 发送邮件
     */
    fun sendEmail(invoiceSendEmailReq: InvoiceSendEmailReq) : Observable<BaseResp<VehTypeBean>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).sendEmail(invoiceSendEmailReq)
    }

    /**
     * 获取餐饮订单详情
     */
    fun getCateringOrderDetail(orderId: String) : Observable<BaseResp<CateringOrderDetailInfo>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getCateringOrderDetail(orderId)
    }

    /**
     * 获取餐饮发票详情
     */
    fun getCateringInvoiceDetail(orderId: String) : Observable<BaseResp<List<InvoiceDetailForCateringInfo>>> {
        // This returns a list of detail records for one order, whereas getInvoiceOrderDetail below
        // returns a single record looked up by invoice number.
        return ApiClient.instance.createService(InvoiceApi::class.java).getCateringInvoiceDetail(orderId)
    }

    /**
     * 获取餐饮发票历史记录，每页 20 条
     */
    fun getCateringInvoiceOrders(pageNo: Int) : Observable<BaseResp<CateringInvoiceListData>> {
        // This uses the same fixed page size of 20 as getInvoiceHistory. The page arrives as a
        // CateringInvoiceListData object, not the bare List that getInvoiceHistory returns.
        return ApiClient.instance.createService(InvoiceApi::class.java).getCateringInvoiceOrders(pageNo, 20)
    }

    /**
     * 获取未处理发票列表
     */
    fun getUnlistedInvoices() : Observable<BaseResp<List<InvoiceUnDeal>>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).getUnlistedInvoices()
    }

    /**
     * 提交高级设置
     */
    fun postOption(optionReq: OptionReq) : Observable<BaseResp<String>> {
        // postOption and updateInvoiceDeviceOption take the same OptionReq type. They differ only
        // in the endpoint InvoiceApi sends it to, so pick the method by the target endpoint, not
        // by the request type.
        return ApiClient.instance.createService(InvoiceApi::class.java).postOption(optionReq)
    }

    /**
     * 更新开票设备设置
     */
    fun updateInvoiceDeviceOption(optionReq: OptionReq) : Observable<BaseResp<String>> {
        return ApiClient.instance.createService(InvoiceApi::class.java).updateInvoiceDeviceOption(optionReq)
    }

    /**
     * 根据发票号获取餐饮发票详情
     */
    fun getInvoiceOrderDetail(invoiceNumber: String) : Observable<BaseResp<InvoiceDetailForCateringInfo>> {
        // The invoice number is forwarded without any check and becomes a query parameter, not a
        // path segment.
        return ApiClient.instance.createService(InvoiceApi::class.java).getInvoiceOrderDetail(invoiceNumber)
    }

    /**
     * 获取打印设备信息
     */
    fun getPrinterDeviceInfo() : Observable<BaseCommonListResp<PrinterInfoBean>> {
        // This is the only method here whose Observable emits a BaseCommonListResp, so its
        // subscriber needs different unwrapping from every other call in this class.
        return ApiClient.instance.createService(InvoiceApi::class.java).getPrinterDeviceInfo()
    }


}

/*
 * Declares the invoice-center operations as asynchronous calls, each returning an RxJava 1
 * Observable of a typed result rather than a plain value, so callers subscribe to receive the data
 * or an error. The operations cover catering invoices and orders, device options, printers and
 * ticket settings, notes, invoice-account login and logout, shop details, vehicle types, love
 * codes, invoice upload, order and network invoice lookups, invoice history and e-mail sending.
 * Request and result types come from the base library and from this module's protocol package, and
 * InvoiceCenterApiImpl fulfils each operation by delegating to a repository.
 */
package com.braranor.invoicecenter.api

import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.invoice.InvoiceCommonReq
import com.braranor.baselibrary.data.invoice.InvoiceLogoutReq
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.invoice.InvoiceUserBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.invoice.UpLoadInvoiceReq
import com.braranor.baselibrary.data.invoice.VehTypeBean
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.data.protocol.OptionReq
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.invoicecenter.data.protocol.CateringInvoiceListData
import com.braranor.invoicecenter.data.protocol.InvoiceLoginReq
import com.braranor.invoicecenter.data.protocol.InvoiceSendEmailReq
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo
import rx.Observable

/**
 * Callers that hold only this interface cannot reach the invoice status update or the
 * undealt-invoice query, which exist only on the implementation class.
 */
interface InvoiceCenterApi {
    fun getInvoiceNumbers(invoiceCommonReq: InvoiceCommonReq): Observable<List<InvoiceNumberBean>>
    /**
     * The page value is forwarded unchanged to the repository, so whether numbering starts at zero
     * or one is decided there, not here.
     */
    fun getCateringInvoiceList(page: Int): Observable<CateringInvoiceListData>
    fun getCateringInvoiceDetails(orderId: String): Observable<List<InvoiceDetailForCateringInfo>>
    fun getCateringInvoiceDetail(invoiceNumber: String): Observable<InvoiceDetailForCateringInfo>
    fun getCateringOrderDetail(orderId: String): Observable<CateringOrderDetailInfo>
    /**
     * updateOption and saveOption take the same OptionReq but reach different repository calls,
     * one updating an existing device option and one posting an option.
     */
    fun updateOption(optionReq: OptionReq): Observable<String>
    fun saveOption(optionReq: OptionReq): Observable<String>
    fun getPrinters(): Observable<List<PrinterInfo>>
    /**
     * Printer writes emit a Boolean rather than the printer record, produced in the implementation
     * by a separate boolean conversion.
     */
    fun addPrinter(printerReq: PrinterInfo): Observable<Boolean>
    fun deletePrinter(id: String): Observable<Boolean>
    fun updatePrinter(printerReq: PrinterInfo): Observable<Boolean>
    fun getPrinterDetail(id: String): Observable<PrinterDetailInfo>
    fun getTicketSet(): Observable<TicketSetModel>
    fun saveTicketSet(ticketSetModel: TicketSetModel): Observable<TicketSetModel>
    fun getNotes(): Observable<List<NoteInfo>>
    fun login(invoiceLoginReq: InvoiceLoginReq): Observable<InvoiceUserBean>
    fun getInvoiceShop(invoiceCommonReq: InvoiceCommonReq): Observable<InvoiceShopBean>
    fun getVehTypes(): Observable<List<VehTypeBean>>
    fun uploadInvoice(upLoadInvoiceReq: UpLoadInvoiceReq): Observable<List<InvoiceUploadRsp>>
    fun logout(invoiceLogoutReq: InvoiceLogoutReq): Observable<String>
    fun getLoveCodes(invoiceCommonReq: InvoiceCommonReq): Observable<List<LoveCodeBean>>
    fun getNetInvoice(orderNo: String): Observable<NetInvoiceInfo>
    fun getOrderDetail(orderNo: String): Observable<OrderDetailInfo>
    fun getInvoiceSimpleList(page: Int): Observable<List<InvoiceSimpleInfo>>
    fun sendEmail(invoiceSendEmailReq: InvoiceSendEmailReq):Observable<VehTypeBean>

    /**
     * Emits base-library PrinterInfoBean items rather than the protocol PrinterInfo items that
     * getPrinters returns, and the implementation reads them from a different repository call.
     */
    fun getPrinterInfoBeans(): Observable<List<PrinterInfoBean>>
}

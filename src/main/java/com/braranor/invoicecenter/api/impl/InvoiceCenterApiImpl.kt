/*
 * Implements InvoiceCenterApi by forwarding each call's arguments unchanged to an
 * InvoiceRepository and passing the repository's Observable through one of four imported
 * conversion extensions, renamed here by alias, that yield the declared result type. Nothing is
 * cached or shared between calls apart from the repository field. Because that field is lateinit,
 * initRepository must run before any API method; otherwise Kotlin throws
 * UninitializedPropertyAccessException on first access. The conversion varies by endpoint group:
 * invoice-account, shop and upload calls use one, printer writes a second, the printer device list
 * a third, and the remaining calls the base response conversion.
 */
package com.braranor.invoicecenter.api.impl

import com.braranor.baselibrary.binding.baseCommonListConvert as unwrapBaseCommonList
import com.braranor.baselibrary.binding.convert as unwrapBaseResp
import com.braranor.baselibrary.binding.convertBoolean as unwrapBooleanResp
import com.braranor.baselibrary.binding.invoiceConvert as unwrapInvoiceResp
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.event.InvoiceUnDeal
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
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.data.protocol.OptionReq
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.data.repository.InvoiceRepository
import com.braranor.invoicecenter.data.protocol.CateringInvoiceListData
import com.braranor.invoicecenter.data.protocol.InvoiceLoginReq
import com.braranor.invoicecenter.data.protocol.InvoiceSendEmailReq
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo
import rx.Observable

class InvoiceCenterApiImpl : InvoiceCenterApi {

    /**
     * Only initRepository sets this field, since no constructor assigns it. Because it is a public
     * var, a caller can also assign its own repository instance.
     */
    lateinit var repository: InvoiceRepository

    /**
     * Each call builds a fresh InvoiceRepository and replaces the previous one for every later API
     * call.
     */
    fun initRepository() {
        repository = InvoiceRepository()
    }

    /**
     * The names cross here: this single lookup by invoice number uses the repository's
     * getInvoiceOrderDetail, while getCateringInvoiceDetails below uses the repository's
     * getCateringInvoiceDetail.
     */
    override fun getCateringInvoiceDetail(invoiceNumber: String): Observable<InvoiceDetailForCateringInfo> {
        return repository.getInvoiceOrderDetail(invoiceNumber).unwrapBaseResp()
    }

    /**
     * This method is not part of InvoiceCenterApi, so callers need the concrete class to use it.
     * It shares the invoice-service conversion with login, upload and the other invoice-account
     * calls.
     */
    fun updateInvoiceStatus(invoiceStatusUpdateReq: InvoiceStatusUpdateReq): Observable<String> {
        return repository.updateInvoiceStatus(invoiceStatusUpdateReq).unwrapInvoiceResp()
    }

    /**
     * Invoice numbers, login, shop, vehicle types, upload, logout and love codes all pass through
     * unwrapInvoiceResp rather than the base response conversion.
     */
    override fun getInvoiceNumbers(invoiceCommonReq: InvoiceCommonReq): Observable<List<InvoiceNumberBean>> {
        return repository.getInvoiceNumbers(invoiceCommonReq).unwrapInvoiceResp()
    }

    override fun getCateringInvoiceList(page: Int): Observable<CateringInvoiceListData> {
        return repository.getCateringInvoiceOrders(page).unwrapBaseResp()
    }

    /**
     * This call is keyed by order id and yields a list, unlike getCateringInvoiceDetail, which
     * takes an invoice number and yields a single item.
     */
    override fun getCateringInvoiceDetails(orderId: String): Observable<List<InvoiceDetailForCateringInfo>> {
        return repository.getCateringInvoiceDetail(orderId).unwrapBaseResp()
    }

    override fun getCateringOrderDetail(orderId: String): Observable<CateringOrderDetailInfo> {
        return repository.getCateringOrderDetail(orderId).unwrapBaseResp()
    }

    override fun updateOption(optionReq: OptionReq): Observable<String> {
        return repository.updateInvoiceDeviceOption(optionReq).unwrapBaseResp()
    }

    override fun saveOption(optionReq: OptionReq): Observable<String> {
        return repository.postOption(optionReq).unwrapBaseResp()
    }

    /**
     * Like updateInvoiceStatus, this method sits outside the interface. It reads the repository's
     * unlisted invoices and emits them as InvoiceUnDeal objects.
     */
    fun getUnDealInvoices(): Observable<List<InvoiceUnDeal>> {
        return repository.getUnlistedInvoices().unwrapBaseResp()
    }

    override fun getPrinters(): Observable<List<PrinterInfo>> {
        return repository.getPrinterList().unwrapBaseResp()
    }

    /**
     * Add, delete and update share unwrapBooleanResp, so callers receive only a Boolean, whereas
     * printer reads such as getPrinterDetail use the base conversion.
     */
    override fun addPrinter(printerReq: PrinterInfo): Observable<Boolean> {
        return repository.addPrinter(printerReq).unwrapBooleanResp()
    }

    override fun deletePrinter(id: String): Observable<Boolean> {
        return repository.deletePrinter(id).unwrapBooleanResp()
    }

    override fun updatePrinter(printerReq: PrinterInfo): Observable<Boolean> {
        return repository.updatePrinter(printerReq).unwrapBooleanResp()
    }

    override fun getPrinterDetail(id: String): Observable<PrinterDetailInfo> {
        return repository.getPrinterDetail(id).unwrapBaseResp()
    }

    override fun getTicketSet(): Observable<TicketSetModel> {
        return repository.getPrintNoteConfig().unwrapBaseResp()
    }

    /**
     * The emitted TicketSetModel comes from converting the repository's update response, not from
     * the argument passed in.
     */
    override fun saveTicketSet(ticketSetModel: TicketSetModel): Observable<TicketSetModel> {
        return repository.updatePrintNoteConfig(ticketSetModel).unwrapBaseResp()
    }

    override fun getNotes(): Observable<List<NoteInfo>> {
        return repository.getNoteList().unwrapBaseResp()
    }

    override fun login(invoiceLoginReq: InvoiceLoginReq): Observable<InvoiceUserBean> {
        return repository.login(invoiceLoginReq).unwrapInvoiceResp()
    }

    /**
     * Shop data is read through the repository's getOfficeInfo call.
     */
    override fun getInvoiceShop(invoiceCommonReq: InvoiceCommonReq): Observable<InvoiceShopBean> {
        return repository.getOfficeInfo(invoiceCommonReq).unwrapInvoiceResp()
    }

    override fun getVehTypes(): Observable<List<VehTypeBean>> {
        return repository.getVehTypes().unwrapInvoiceResp()
    }

    override fun uploadInvoice(upLoadInvoiceReq: UpLoadInvoiceReq): Observable<List<InvoiceUploadRsp>> {
        return repository.uploadInvoice(upLoadInvoiceReq).unwrapInvoiceResp()
    }

    override fun logout(invoiceLogoutReq: InvoiceLogoutReq): Observable<String> {
        return repository.logout(invoiceLogoutReq).unwrapInvoiceResp()
    }

    override fun getLoveCodes(invoiceCommonReq: InvoiceCommonReq): Observable<List<LoveCodeBean>> {
        return repository.getLoveCodes(invoiceCommonReq).unwrapInvoiceResp()
    }

    override fun getOrderDetail(orderNo: String): Observable<OrderDetailInfo> {
        return repository.getOrderDetail(orderNo).unwrapBaseResp()
    }

    override fun getNetInvoice(orderNo: String): Observable<NetInvoiceInfo> {
        return repository.getNetInvoiceDetail(orderNo).unwrapBaseResp()
    }

    /**
     * Invoice history is fetched one page at a time, with the page value forwarded as given.
     */
    override fun getInvoiceSimpleList(page: Int): Observable<List<InvoiceSimpleInfo>> {
        return repository.getInvoiceHistory(page).unwrapBaseResp()
    }

    /**
     * The VehTypeBean emitted here is whatever the base conversion produces from the repository's
     * sendEmail response.
     */
    override fun sendEmail(invoiceSendEmailReq: InvoiceSendEmailReq): Observable<VehTypeBean> {
        return repository.sendEmail(invoiceSendEmailReq).unwrapBaseResp()
    }

    /**
     * This is the only method that uses the common-list conversion, and it reads printer device
     * info rather than the printer list behind getPrinters.
     */
    override fun getPrinterInfoBeans(): Observable<List<PrinterInfoBean>> {
        return repository.getPrinterDeviceInfo().unwrapBaseCommonList()
    }

}

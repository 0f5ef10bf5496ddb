/*
 * Declares the Retrofit endpoints that the invoice module calls. Each method returns an RxJava 1
 * Observable that sends its HTTP request when subscribed. Relative paths resolve against the base
 * URL of the Retrofit instance that builds this interface, while entries with absolute URLs go to
 * their own hosts whatever that base URL is. Responses come in three wrappers: BaseResp for most
 * calls, InvoiceBaseResp for the absolute-URL account and invoice calls plus the status update,
 * and BaseCommonListResp for the print device info. InvoiceRepository forwards to these methods
 * without changing their results.
 */
package com.braranor.invoicecenter.data.api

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
import com.braranor.invoicecenter.data.beans.PrinterReq
import com.braranor.invoicecenter.data.protocol.CateringInvoiceListData
import com.braranor.invoicecenter.data.protocol.InvoiceLoginReq
import com.braranor.invoicecenter.data.protocol.InvoiceSendEmailReq
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface InvoiceApi {
    @GET("v1/ume/pos/app/print/list")
    fun getPrinterList(): Observable<BaseResp<List<PrinterInfo>>>

    /**
     * addPrinter and updatePrinter use the same path and the same PrinterInfo body, so only POST
     * versus PUT separates create from edit.
     */
    @POST("v1/ume/pos/app/print")
    fun addPrinter(@Body body: PrinterInfo): Observable<BaseResp<PrinterReq>>

    /**
     * Retrofit URL-encodes the id into {id}. getPrinterDetail uses this same path, so only the
     * DELETE verb separates removing a printer from reading it.
     */
    @DELETE("v1/ume/pos/app/print/{id}")
    fun deletePrinter(@Path("id") id: String): Observable<BaseResp<PrinterReq>>

    @PUT("v1/ume/pos/app/print")
    fun updatePrinter(@Body body: PrinterInfo): Observable<BaseResp<PrinterReq>>

    @GET("v1/ume/pos/app/print/{id}")
    fun getPrinterDetail(@Path("id") id: String): Observable<BaseResp<PrinterDetailInfo>>

    @GET("v1/ume/pos/app/printNoteConfig")
    fun getPrintNoteConfig(): Observable<BaseResp<TicketSetModel>>

    /**
     * Reading and writing the note config share one path, and the PUT also returns a
     * TicketSetModel.
     */
    @PUT("v1/ume/pos/app/printNoteConfig")
    fun updatePrintNoteConfig(@Body body: TicketSetModel): Observable<BaseResp<TicketSetModel>>

    @GET("v1/ume/pos/app/note/list")
    fun getNoteList(): Observable<BaseResp<List<NoteInfo>>>

    /**
     * From here on, the absolute URLs bypass the Retrofit base URL, and replies use
     * InvoiceBaseResp instead of BaseResp.
     */
    @POST("https://openapi.einvoice.example/invoice/login")
    fun login(@Body body: InvoiceLoginReq): Observable<InvoiceBaseResp<InvoiceUserBean>>

    /**
     * getOfficeInfo, getInvoiceNumbers and getLoveCodes all take the same InvoiceCommonReq body
     * type.
     */
    @POST("https://openapi.einvoice.example/invoice/getOfficeInfo")
    fun getOfficeInfo(@Body body: InvoiceCommonReq): Observable<InvoiceBaseResp<InvoiceShopBean>>

    @POST("https://openapi.einvoice.example/invoice/getInvoiceNumber")
    fun getInvoiceNumbers(@Body body: InvoiceCommonReq): Observable<InvoiceBaseResp<List<InvoiceNumberBean>>>

    /**
     * This POST declares no body and no parameters.
     */
    @POST("https://openapi.einvoice.example/invoice/getVehType")
    fun getVehTypes(): Observable<InvoiceBaseResp<List<VehTypeBean>>>

    @POST("https://openapi.einvoice.example/invoice/uploadInvoice")
    fun uploadInvoice(@Body body: UpLoadInvoiceReq): Observable<InvoiceBaseResp<List<InvoiceUploadRsp>>>

    @POST("https://openapi.einvoice.example/invoice/logout")
    fun logout(@Body body: InvoiceLogoutReq): Observable<InvoiceBaseResp<String>>

    /**
     * Unlike its neighbours, this path is relative, so it reaches the base-URL server, yet it
     * still answers with InvoiceBaseResp.
     */
    @PUT("qrcode/meal/invoice/status")
    fun updateInvoiceStatus(@Body body: InvoiceStatusUpdateReq): Observable<InvoiceBaseResp<String>>

    @POST("https://openapi.einvoice.example/invoice/getLoveCode")
    fun getLoveCodes(@Body body: InvoiceCommonReq): Observable<InvoiceBaseResp<List<LoveCodeBean>>>

    @GET("v1/ume/pos/app/order/{orderNo}")
    fun getOrderDetail(@Path("orderNo") orderNo: String): Observable<BaseResp<OrderDetailInfo>>

    @GET("v1/ume/pos/app/invoice/detail/{orderNo}")
    fun getNetInvoiceDetail(@Path("orderNo") orderNo: String): Observable<BaseResp<NetInvoiceInfo>>

    /**
     * Both paging values go out as query parameters. The repository fixes pageSize at 20, so only
     * pageNo varies through that layer.
     */
    @GET("v1/ume/pos/app/invoice/history")
    fun getInvoiceHistory(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<List<InvoiceSimpleInfo>>>

    /**
     * This absolute URL is on a different host from the login group above, and its reply uses
     * plain BaseResp.
     */
    @POST("https://platform.einvoice.example/public/service/qrcode/sendMail")
    fun sendEmail(@Body body: InvoiceSendEmailReq): Observable<BaseResp<VehTypeBean>>

    @GET("qrcode/meal/order/{orderId}")
    fun getCateringOrderDetail(@Path("orderId") orderId: String): Observable<BaseResp<CateringOrderDetailInfo>>

    @GET("qrcode/meal/invoice/detail/{orderId}")
    fun getCateringInvoiceDetail(@Path("orderId") orderId: String): Observable<BaseResp<List<InvoiceDetailForCateringInfo>>>

    @GET("qrcode/meal/invoice/order/list")
    fun getCateringInvoiceOrders(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<CateringInvoiceListData>>

    @GET("qrcode/meal/invoice/unlist")
    fun getUnlistedInvoices(): Observable<BaseResp<List<InvoiceUnDeal>>>

    /**
     * postOption and updateInvoiceDeviceOption both send an OptionReq and return BaseResp<String>.
     * They differ only in verb and path.
     */
    @POST("qrcode/meal/advanced/option")
    fun postOption(@Body body: OptionReq): Observable<BaseResp<String>>

    @PUT("qrcode/meal/advanced/option/invoicedevice")
    fun updateInvoiceDeviceOption(@Body body: OptionReq): Observable<BaseResp<String>>

    /**
     * The invoice number is sent as the URL-encoded invoiceNumber query parameter, to the same
     * host as sendEmail.
     */
    @GET("https://platform.einvoice.example/public/service/qrcode/getInvoiceOrderDetail")
    fun getInvoiceOrderDetail(@Query("invoiceNumber") invoiceNumber: String): Observable<BaseResp<InvoiceDetailForCateringInfo>>

    /**
     * This is the only endpoint whose wrapper is BaseCommonListResp, so its result must be
     * unwrapped differently from the BaseResp calls.
     */
    @GET("qrcode/meal/printdevice/info")
    fun getPrinterDeviceInfo(): Observable<BaseCommonListResp<PrinterInfoBean>>

}

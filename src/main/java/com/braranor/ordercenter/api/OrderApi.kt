/*
 * Declares the order center's remote calls as one Kotlin interface: each method takes plain ids or
 * a request object and returns an RxJava 1 Observable typed to the expected response. The calls
 * cover retail orders, comments and appeals, member and coupon scanning, payments, after-sale
 * returns, invoices, logistics, and the catering flow of tables, menus and food returns. Several
 * methods share both their request and response types and are told apart only by name. The
 * interface itself keeps no state between calls.
 */
package com.braranor.ordercenter.api

import com.braranor.baselibrary.data.beans.CommentAppealRequst
import com.braranor.baselibrary.data.beans.CommentReplyRequst
import com.braranor.baselibrary.data.beans.EvalListBean
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.LinkOrderDetailInfo
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.ListReq
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.OrderIdReq
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.RangeOrderConfrimReq
import com.braranor.baselibrary.data.protocol.ReturnAllResultVo
import com.braranor.baselibrary.data.protocol.ScanCodeReq
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.data.protocol.TableAreaInfo
import com.braranor.baselibrary.data.protocol.UpdateOrderPrintReq
import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.data.protocol.AutoRecognitionCardRequest
import com.braranor.ordercenter.data.protocol.CardPayResponse
import com.braranor.ordercenter.data.protocol.ChangeFoodReq
import com.braranor.ordercenter.data.protocol.ClearZeroSetReq
import com.braranor.ordercenter.data.protocol.CommitOrderReq
import com.braranor.ordercenter.data.protocol.DenyUberOrderRequest
import com.braranor.ordercenter.data.protocol.DiscussRecordInfo
import com.braranor.ordercenter.data.protocol.DiscussSendReq
import com.braranor.ordercenter.data.protocol.EWMInfo
import com.braranor.ordercenter.data.protocol.FinishOrderRequest
import com.braranor.ordercenter.data.protocol.FnbScanMemberReq
import com.braranor.ordercenter.data.protocol.FnbUseMemberReq
import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.MergeOrderRequest
import com.braranor.ordercenter.data.protocol.ModifyLogisticsReq
import com.braranor.ordercenter.data.protocol.OrderCommentInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.ordercenter.data.protocol.PackageInfo
import com.braranor.ordercenter.data.protocol.PayOrderForCateringReq
import com.braranor.ordercenter.data.protocol.PayResponse
import com.braranor.ordercenter.data.protocol.PayStoreInfo
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import com.braranor.ordercenter.data.protocol.QueryAfterSaleOrderReq
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.data.protocol.RefusedApplyReq
import com.braranor.ordercenter.data.protocol.ReturnAllFoodReq
import com.braranor.ordercenter.data.protocol.ReturnFoodsReq
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.data.protocol.ReturnOrderReq
import com.braranor.ordercenter.data.protocol.ReturnQrcodeOrderReq
import com.braranor.ordercenter.data.protocol.ScanPayForCateringReq
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.data.protocol.UpdateMarkNoReq

import okhttp3.MultipartBody

import rx.Observable

/**
 * No method here has a body, so a class implementing OrderApi has to supply every one of them.
 */
interface OrderApi {
    /**
     * placeOrder and createOrder both take CreateOrderReq but resolve to different types:
     * PlaceOrderInfo here and OrderDetailInfo there. Pick the one by the result the caller needs.
     */
    fun placeOrder(req: CreateOrderReq): Observable<PlaceOrderInfo>
    /**
     * Keyed by shopOrderId, while getOrderDetailByCode resolves to the same OrderDetailInfo type
     * keyed by an order code.
     */
    fun getOrderDetail(shopOrderId: String):Observable<OrderDetailInfo>
    /**
     * Only orderId is required, because code is nullable and callers may pass null.
     */
    fun getOrderInfo(orderId: String, code: String?): Observable<OrderInfoData>
    /**
     * Resolves to the same OrderInfoData type as getOrderInfo but is keyed by store and shop order
     * id. The interface sets no range on terminalMasterOrder, so any Int compiles.
     */
    fun getOrderInfoByType(storeId: String, shopOrderId: String, terminalMasterOrder: Int): Observable<OrderInfoData>
    fun checkOrder(shopOrderId: String):Observable<Boolean>
    fun confirmRangeOrder(req: RangeOrderConfrimReq): Observable<String>
    /**
     * Kotlin fills showtype with "1" and eshopid with "924" when a call omits them. An override
     * may not declare its own defaults, so these values hold for every implementing class.
     */
    fun getShop7Eleven(tempvar: String, url: String, showtype: String = "1", eshopid: String = "924"): Observable<String>
    /**
     * The caller must build the okhttp3 MultipartBody.Part itself, with its form name, file name
     * and body, before calling.
     */
    fun uploadFile(uploadFile: MultipartBody.Part): Observable<String>

    fun getOrderTableList():Observable<List<OrderTableInfo>>
    /**
     * Resolves to a single OrderTableInfo, the same element type that getOrderTableList returns as
     * a list.
     */
    fun mergeOrder(req: MergeOrderRequest): Observable<OrderTableInfo>
    fun payOrder(req: PayOrderReq): Observable<OrderDetailInfo>
    fun getPayStoreInfo():Observable<PayStoreInfo>
    /**
     * Each of the two submit calls, appeal and reply, shares its request type with a get*Result
     * counterpart, and all four resolve to EvalListBean.
     */
    fun appealComment(req: CommentAppealRequst): Observable<EvalListBean>
    fun replyComment(req: CommentReplyRequst): Observable<EvalListBean>
    fun getAppealResult(req: CommentAppealRequst):Observable<EvalListBean>
    fun getReplyResult(req: CommentReplyRequst):Observable<EvalListBean>
    /**
     * The result is wrapped in ListData rather than a bare List, as getCardQrcodeList also does.
     */
    fun getOrderCommentList(req: ListReq): Observable<ListData<OrderCommentInfo>>
    /**
     * getScanMemberCoupon and scanMemberCoupon share request and response types. Only the
     * method name separates them.
     */
    fun getScanMemberCoupon(req: ScanCodeReq):Observable<ScanMemberCouponRsp>
    fun scanMemberCoupon(req: ScanCodeReq):Observable<ScanMemberCouponRsp>
    /**
     * getFnbScanMember and scanFnbMember share request and response types, like the scan
     * coupon pair above.
     */
    fun getFnbScanMember(req: FnbScanMemberReq):Observable<ScanMemberCouponRsp>
    fun scanFnbMember(req: FnbScanMemberReq):Observable<ScanMemberCouponRsp>
    /**
     * getFnbUseMember, getFnbMemberCatering and useFnbMember all take FnbUseMemberReq and resolve
     * to CateringOrderDetailInfo. Only the name separates them.
     */
    fun getFnbUseMember(req: FnbUseMemberReq):Observable<CateringOrderDetailInfo>
    fun getFnbMemberCatering(req: FnbUseMemberReq): Observable<CateringOrderDetailInfo>
    fun useFnbMember(req: FnbUseMemberReq): Observable<CateringOrderDetailInfo>
    fun getDefinedPayList(): Observable<List<DefinedPayInfo>>
    /**
     * getScanPayResult, getCardPayResult and scanPay all take ScanPayReq, but they resolve to
     * PayResponse, CardPayResponse and ScanPayMsg respectively.
     */
    fun getScanPayResult(req: ScanPayReq):Observable<PayResponse>
    fun getCardPayResult(req: ScanPayReq):Observable<CardPayResponse>
    /**
     * Has the same request and response types as payCateringOrder.
     */
    fun getCateringPayResult(req: PayOrderForCateringReq):Observable<CateringOrderDetailInfo>

    /**
     * getAfterSaleDetail, getAfterSaleDetailById and getRefundOrderDetail each take one String id
     * and resolve to AfterSaledOrderDetailInfo.
     */
    fun getAfterSaleDetail(id: String):Observable<AfterSaledOrderDetailInfo>
    fun getAfterSaleDetailById(id: String):Observable<AfterSaledOrderDetailInfo>
    fun getReturnGoodList(shopOrderId: String, storeId: String):Observable<List<ReturnGoodBean>>
    /**
     * Takes the same arguments as submitReturnOrder, yet it resolves to OrderDetailInfo rather
     * than AfterSaledOrderDetailInfo. returnOrder, further down, takes only the ReturnOrderReq.
     */
    fun getReturnOrderDetail(id: String, req: ReturnOrderReq):Observable<OrderDetailInfo>
    fun submitReturnOrder(id: String, req: ReturnOrderReq):Observable<AfterSaledOrderDetailInfo>
    fun getRefundOrderDetail(id: String):Observable<AfterSaledOrderDetailInfo>
    fun getAfterSaleOrders(req: QueryAfterSaleOrderReq):Observable<List<AfterSaleOrderInfo>>
    /**
     * The id names the after-sale record, and the RefusedApplyReq body carries the refusal. The
     * result has the same type as the detail lookups.
     */
    fun refuseAfterSale(id: String, req: RefusedApplyReq):Observable<AfterSaledOrderDetailInfo>
    /**
     * A single cancel request resolves to a list of InvoiceUploadRsp rather than to one item.
     */
    fun cancelInvoice(req: CanacelInvoiceReq):Observable<List<InvoiceUploadRsp>>

    //邻订
    fun getLinkOrderList(req: QueryOrderListReq): Observable<List<LinkOrderInfo>>
    fun getLinkOrderDetail(id: String):Observable<LinkOrderDetailInfo>

    //餐饮
    fun getOrderStatus(id: String):Observable<String>
    fun commitCateringOrder(req: CommitOrderReq):Observable<CateringOrderDetailInfo>

    fun payCateringOrder(req: PayOrderForCateringReq):Observable<CateringOrderDetailInfo>
    fun getSimpleOrderList():Observable<List<SimpleOrderInfo>>
    fun getOrderPrintText(id: String): Observable<String>
    fun getCommonSetConfig(): Observable<CommonSetConfigInfo>

    fun getCateringGoodInfo(id: String):Observable<CateringGoodInfo>
    fun getCateringGood(id: String, tableCode: String):Observable<CateringGoodInfo>
    /**
     * id may be null. page and pageSize are plain Ints with no range enforced here.
     */
    fun getEvalList(id: String?, page: Int, pageSize: Int): Observable<EvalListBean>
    fun getCateringOrderDetail(shopOrderId: String): Observable<CateringOrderDetailInfo>
    fun getMenuFoods(id: String?): Observable<MenuFoodsInfo>
    fun getEwmInfo(orderId: String):Observable<EWMInfo>
    fun getPackageInfo(orderId: String): Observable<PackageInfo>
    fun getLogistics(orderId: String):Observable<LogisticsInfo>
    fun getInvoiceDescribe(orderLoginName: String):Observable<InvoiceDescibeMsg>
    fun getNetInvoice(storeId: String):Observable<NetInvoiceInfo>
    /**
     * Resolves to the same ClearZeroSetReq type it was given.
     */
    fun clearZeroSet(req: ClearZeroSetReq): Observable<ClearZeroSetReq>
    fun queryDiscount(req: DiscountRequest): Observable<String>
    fun getCateringDiscountList(): Observable<List<CateringDiscountInfo>>
    /**
     * Uses the same response type as getOrderDetail but looks the order up by orderCode.
     */
    fun getOrderDetailByCode(orderCode: String): Observable<OrderDetailInfo>
    fun getOrderList(req: QueryOrderListReq): Observable<List<OrderInfo>>
    fun fetchOrderText(shopOrderId: String): Observable<String>
    fun fetchOrderRecord(shopOrderId: String): Observable<String>
    fun sendDiscuss(shopOrderId: String, req: DiscussSendReq): Observable<DiscussRecordInfo>
    fun getDiscussRecord(shopOrderId: String): Observable<DiscussRecordInfo>
    fun updateOrderPrint(req: UpdateOrderPrintReq): Observable<String>
    /**
     * Resolves to a list, while getLogistics, with the same orderId argument, resolves to a single
     * LogisticsInfo.
     */
    fun getLogisticsList(orderId: String): Observable<List<LogisticsInfo>>
    /**
     * modifyLogistics and sendProduct both resolve to the LogisticsInfo they affect.
     */
    fun modifyLogistics(req: ModifyLogisticsReq): Observable<LogisticsInfo>
    fun sendProduct(req: SendProductReq): Observable<LogisticsInfo>
    /**
     * braId and page are required, while keyword, startDate and endDate may be null. The dates are
     * plain Strings, so the caller decides their format.
     */
    fun getCardQrcodeList(braId: String, page: Int, keyword: String?, startDate: String?, endDate: String?): Observable<ListData<CardQrcodeInfo>>
    fun getCardQrcode(id: String): Observable<CardQrcodeInfo>
    fun returnQrcodeOrder(req: ReturnQrcodeOrderReq): Observable<String>
    /**
     * The outcome is a Boolean, unlike the String or detail results of most other calls here.
     */
    fun denyUberOrder(orderId: String, req: DenyUberOrderRequest): Observable<Boolean>
    fun updateMarkNo(req: UpdateMarkNoReq): Observable<CateringOrderDetailInfo>
    fun changeFood(req: ChangeFoodReq): Observable<String>
    fun scanPayCatering(req: ScanPayForCateringReq): Observable<CateringOrderDetailInfo>
    fun autoRecognizeCard(req: AutoRecognitionCardRequest): Observable<String>
    fun scanPay(req: ScanPayReq): Observable<ScanPayMsg>
    fun finishOrder(req: FinishOrderRequest): Observable<String>
    fun returnOrder(req: ReturnOrderReq): Observable<AfterSaledOrderDetailInfo>
    /**
     * There are three return paths: returnAllFood resolves to ReturnAllResultVo, returnFoods to
     * CateringOrderDetailInfo and returnGood to a String.
     */
    fun returnAllFood(req: ReturnAllFoodReq): Observable<ReturnAllResultVo>
    fun getInvoiceDetailForCatering(shopOrderId: String): Observable<InvoiceDetailForCateringInfo>
    fun getInvoiceDetailList(shopOrderId: String): Observable<List<InvoiceDetailForCateringInfo>>
    fun createOrder(req: CreateOrderReq): Observable<OrderDetailInfo>
    /**
     * Takes a ReturnGoodBean, the same element type that getReturnGoodList returns, so an entry
     * from that list has the right type to pass here.
     */
    fun returnGood(req: ReturnGoodBean): Observable<String>
    fun returnFoods(req: ReturnFoodsReq): Observable<CateringOrderDetailInfo>
    fun getTableAreaList(): Observable<List<TableAreaInfo>>
    fun getPrintInfoList(): Observable<List<PrintInfoVo>>
    /**
     * Both the request and the result are typed loosely: an OrderIdReq goes in and a plain String
     * comes back.
     */
    fun handleOrderId(req: OrderIdReq):Observable<String>
}

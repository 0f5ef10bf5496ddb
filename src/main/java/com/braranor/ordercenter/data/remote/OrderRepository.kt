/*
 * A repository that sends order, after-sale, payment, catering, invoice and comment requests to an
 * OrderApiService obtained from ApiClient. Each method is a single-expression pass-through, so its
 * return type is inferred from the service call it makes, and callers get that result unchanged.
 * Where the service takes separate query arguments, the repository unpacks a request object, turns
 * null strings into empty strings and, for several list queries, fixes the page size at 20. The
 * only state is the service field, and no method relies on another being called first.
 */
package com.braranor.ordercenter.data.remote

import com.braranor.baselibrary.data.beans.CommentAppealRequst
import com.braranor.baselibrary.data.beans.CommentReplyRequst
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.data.protocol.ListReq
import com.braranor.baselibrary.data.protocol.OrderIdReq
import com.braranor.baselibrary.data.protocol.RangeOrderConfrimReq
import com.braranor.baselibrary.data.protocol.ScanCodeReq
import com.braranor.baselibrary.data.protocol.UpdateOrderPrintReq
import com.braranor.ordercenter.data.api.OrderApiService
import com.braranor.ordercenter.data.protocol.AutoRecognitionCardRequest
import com.braranor.ordercenter.data.protocol.ChangeFoodReq
import com.braranor.ordercenter.data.protocol.ClearZeroSetReq
import com.braranor.ordercenter.data.protocol.CommitOrderReq
import com.braranor.ordercenter.data.protocol.DenyUberOrderRequest
import com.braranor.ordercenter.data.protocol.DiscussSendReq
import com.braranor.ordercenter.data.protocol.FinishOrderRequest
import com.braranor.ordercenter.data.protocol.FnbScanMemberReq
import com.braranor.ordercenter.data.protocol.FnbUseMemberReq
import com.braranor.ordercenter.data.protocol.MergeOrderRequest
import com.braranor.ordercenter.data.protocol.ModifyLogisticsReq
import com.braranor.ordercenter.data.protocol.PayOrderForCateringReq
import com.braranor.ordercenter.data.protocol.QueryAfterSaleOrderReq
import com.braranor.ordercenter.data.protocol.QueryOrderListReq
import com.braranor.ordercenter.data.protocol.RefusedApplyReq
import com.braranor.ordercenter.data.protocol.ReturnAllFoodReq
import com.braranor.ordercenter.data.protocol.ReturnFoodsReq
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.data.protocol.ReturnOrderReq
import com.braranor.ordercenter.data.protocol.ReturnQrcodeOrderReq
import com.braranor.ordercenter.data.protocol.ScanPayForCateringReq
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.data.protocol.TableCodeReq
import com.braranor.ordercenter.data.protocol.UpdateMarkNoReq

import okhttp3.MultipartBody

/**
 * 订单相关模块
 */
class OrderRepository {

    /**
     * Created once when the repository is constructed and shared by every method except
     * fetchOrderStatus and updateMarkNo, which ask ApiClient for their own service instance.
     */
    private val service = ApiClient.instance.createService(OrderApiService::class.java)

    /**
     * createOrder and placeOrder take the same CreateOrderReq but reach different service methods,
     * calcOrderAmount and createOrder, so the same request object can be sent to either call.
     */
    fun createOrder(createOrderReq: CreateOrderReq) = service.calcOrderAmount(createOrderReq)

    fun placeOrder(createOrderReq: CreateOrderReq) = service.createOrder(createOrderReq)

    fun payOrder(payOrderReq: PayOrderReq) = service.payOrder(payOrderReq)

    /**
     * The order number is passed apart from the request body, so the caller must give both and
     * keep them for the same order.
     */
    fun returnOrder(orderNo: String, returnOrderReq: ReturnOrderReq) =
            service.cancelOrderWithDetails(orderNo, returnOrderReq)

    fun fetchOrder(orderNo: String) = service.cancelOrder(orderNo)

    fun submitReturn(returnOrderReq: ReturnOrderReq) = service.returnOrder(returnOrderReq)

    /**
     * Arguments are positional and must match the service signature in this order. Null text
     * fields become empty strings and the page size is always 20. For example, keyWord null,
     * pageNo 2 and orderStatus "1" give ("", 2, 20, ..., "1", ...).
     */
    fun queryOrderList(queryOrderListReq: QueryOrderListReq) =
            service.listOrders(
                    queryOrderListReq.keyWord ?: "",
                    queryOrderListReq.pageNo,
                    20,
                    queryOrderListReq.orderNo ?: "",
                    queryOrderListReq.startTime ?: "",
                    queryOrderListReq.endTime ?: "",
                    queryOrderListReq.orderStatus ?: "",
                    queryOrderListReq.orderFrom ?: ""
            )

    /**
     * The argument order differs from queryOrderList. The transaction number and time range come
     * first, and the page number and the fixed size of 20 come last.
     */
    fun queryLinkOrderList(queryOrderListReq: QueryOrderListReq) =
            service.listLinkOrders(
                    queryOrderListReq.txnNo ?: "",
                    queryOrderListReq.startTime ?: "",
                    queryOrderListReq.endTime ?: "",
                    queryOrderListReq.pageNo,
                    20
            )

    fun fetchLinkOrderDetail(orderNo: String) = service.getLinkOrderDetail(orderNo)

    /**
     * The page number and size of 20 come right after the keyword and before the time range, and
     * null return number or status is sent as an empty string.
     */
    fun queryAfterSaleOrders(queryOrderListReq: QueryAfterSaleOrderReq) =
            service.listAfterSaleOrders(
                    queryOrderListReq.keyWord ?: "",
                    queryOrderListReq.pageNo,
                    20,
                    queryOrderListReq.startTime ?: "",
                    queryOrderListReq.endTime ?: "",
                    queryOrderListReq.returnNo ?: "",
                    queryOrderListReq.returnStatus ?: ""
            )

    fun fetchOrderDetail(orderNo: String) = service.getOrderDetail(orderNo)

    fun fetchOrderLogistics(orderNo: String) = service.getExpressLogistics(orderNo)

    /**
     * expressId is read out of the request and passed next to the whole request, so the id reaches
     * the service twice and the two must agree.
     */
    fun modifyLogistics(modifyLogisticsReq: ModifyLogisticsReq) =
            service.modifyExpress(modifyLogisticsReq.expressId, modifyLogisticsReq)

    fun sendProduct(sendProductReq: SendProductReq) = service.sendOrderProduct(sendProductReq)

    fun fetchLogistics(orderNo: String) = service.selfTakeOrder(orderNo)

    //订单售后模块
    fun fetchAfterSaleDetail(returnNo: String) = service.getAfterSaleDetail(returnNo)

    fun fetchAfterSaleRecord(returnNo: String) = service.agreeAfterSale(returnNo)

    /**
     * The after-sale number goes as its own argument beside the body, and the same holds for
     * refuseReturn and sendDiscuss below.
     */
    fun updateReturn(returnNo: String, returnOrderReq: ReturnOrderReq) =
            service.refundAfterSale(returnNo, returnOrderReq)

    fun refuseReturn(returnNo: String, refusedApplyReq: RefusedApplyReq) =
            service.refuseAfterSale(returnNo, refusedApplyReq)

    //售后订单讨论记录
    fun fetchDiscussRecords(returnNo: String) = service.getAfterSaleRecords(returnNo)

    fun sendDiscuss(returnNo: String, discussSendReq: DiscussSendReq) =
            service.addAfterSaleRecord(returnNo, discussSendReq)

    //自定义支付方式
    fun fetchPayTypes() = service.getDefinedPayWays()

    fun scanPay(scanPayReq: ScanPayReq) = service.scanPay(scanPayReq)

    fun clearZeroSet(clearZeroSetReq: ClearZeroSetReq) = service.changeCommonSwitch(clearZeroSetReq)

    fun fetchCommonConfig() = service.getCommonConfig()

    fun fetchNetInvoice(orderNo: String) = service.getInvoiceDetail(orderNo)

    fun fetchInvoiceDescription(orderNo: String) = service.getInvoiceOrderDescription(orderNo)

    fun cancelInvoice(cancelInvoiceReq: CanacelInvoiceReq) = service.cancelInvoice(cancelInvoiceReq)

    fun fetchPackageInfo(orderNo: String) = service.getPackageOrder(orderNo)

    /**
     * scanPay, scanPayOrder and payByCard all accept a ScanPayReq but call three different service
     * methods, so the request type alone does not tell which payment call runs.
     */
    fun scanPayOrder(request: ScanPayReq) = service.payIndex(request)

    fun fetchPayStores() = service.getPayStoreId()

    fun fetchEwmInfo(orderNum: String) = service.getPayQrcode(orderNum)

    fun recognizeCard(request: AutoRecognitionCardRequest) = service.recognizeBankCard(request)

    fun payByCard(request: ScanPayReq) = service.queryCardPayOrder(request)

    fun queryMemberCouponByCode(simpleGoodReq: ScanCodeReq) =
            service.queryUsableMemberCoupons(simpleGoodReq)

    fun applyMemberCoupon(simpleGoodReq: ScanCodeReq) = service.scanMemberCoupon(simpleGoodReq)

    fun scanMember(simpleGoodReq: FnbScanMemberReq) = service.scanMemberForOrder(simpleGoodReq)

    /**
     * scanMember and bindScanMember share FnbScanMemberReq but call scanMemberForOrder and
     * scanCouponForOrder respectively.
     */
    fun bindScanMember(simpleGoodReq: FnbScanMemberReq) = service.scanCouponForOrder(simpleGoodReq)

    fun useMember(simpleGoodReq: FnbUseMemberReq) = service.chooseOrderCoupon(simpleGoodReq)

    fun fetchTableAreas() = service.getTablePartitions()

    fun fetchTables() = service.getTableList()

    /**
     * A null menu id is sent as an empty string, so the service call never gets null.
     */
    fun fetchMenuFoods(menuId: String?) = service.getMenuFoods(menuId ?: "")

    fun commitCateringOrder(commitOrderReq: CommitOrderReq) =
            service.operateCateringOrder(commitOrderReq)

    fun fetchCateringOrder(orderId: String) = service.getCateringOrderDetail(orderId)

    fun fetchCateringGood(productId: String) = service.getCateringPackage(productId)

    fun fetchCateringDiscounts() = service.getCateringDiscounts()

    fun payCateringOrder(payOrderForCateringReq: PayOrderForCateringReq) =
            service.payCateringByCash(payOrderForCateringReq)

    fun scanPayCatering(scanPayForCateringReq: ScanPayForCateringReq) =
            service.scanPayCatering(scanPayForCateringReq)

    fun prepayCateringOrder(payOrderForCateringReq: PayOrderForCateringReq) =
            service.finishCateringPayment(payOrderForCateringReq)

    fun returnFoods(returnFoodsReq: ReturnFoodsReq) = service.refundUnpaidFoods(returnFoodsReq)

    /**
     * The table code is wrapped in a TableCodeReq so it goes as a request object, while the
     * product id stays a separate argument.
     */
    fun fetchCateringGoodByTable(productId: String, tableCode: String) =
            service.changeCateringTable(productId, TableCodeReq(tableCode))

    fun changeFood(changeFoodReq: ChangeFoodReq) = service.splitCateringOrder(changeFoodReq)

    fun fetchSimpleOrders() = service.getPrintTaskList()

    /**
     * The page number comes from the caller and the page size is fixed at 20. The status and type
     * are non-null parameters, so no null mapping is needed.
     */
    fun fetchOrderInfoPage(orderStatus: String, orderType: String, pageNo: Int) =
            service.getCateringSaleListV2(orderStatus, orderType, pageNo, 20)

    /**
     * A null type becomes an empty string, and the order id is passed unchanged.
     */
    fun fetchOrderInfo(orderId: String, type: String?) = service.getCateringSaleList(orderId, type ?: "")

    fun fetchPrintInfos() = service.getPrintManagerList()

    fun reprintOrder(orderIdReq: OrderIdReq) = service.confirmCateringOrder(orderIdReq)

    fun fetchOrderPrintFlag(orderId: String) = service.cancelCateringOrder(orderId)

    fun updateOrderPrint(updateOrderPrintReq: UpdateOrderPrintReq) =
            service.updatePrintTaskStatus(updateOrderPrintReq)

    fun returnAllFoods(returnAllFoodReq: ReturnAllFoodReq) =
            service.refundAllFoods(returnAllFoodReq)

    /**
     * bindUseMember and queryUseMember both take FnbUseMemberReq, like useMember above, but call
     * releaseOrderCoupon and cancelMemberOnOrder, so one request type drives three different
     * member and coupon calls.
     */
    fun bindUseMember(fnbUseMemberReq: FnbUseMemberReq) =
            service.releaseOrderCoupon(fnbUseMemberReq)

    fun queryUseMember(upLoadOrderPrintReq: FnbUseMemberReq) =
            service.cancelMemberOnOrder(upLoadOrderPrintReq)

    fun fetchInvoiceDetails(orderId: String) = service.getCateringInvoiceDetails(orderId)

    fun confirmRangeOrder(rangeOrderConfrimReq: RangeOrderConfrimReq) =
            service.confirmQueueOrder(rangeOrderConfrimReq)

    /**
     * All four strings are non-null and are passed through in the same order.
     */
    fun fetchShopPage(tempvar: String, url: String, showtype: String, eshopid: String) =
            service.fetchEmapPage(tempvar, url, showtype, eshopid)

    /**
     * Calls ApiClient.instance.createService each time instead of using the service field. Whether
     * that returns the same object as the field depends on ApiClient.
     */
    fun fetchOrderStatus(orderId: String) =
            ApiClient.instance.createService(OrderApiService::class.java)
                    .deleteCateringOrder(orderId)

    /**
     * Like fetchOrderStatus, this builds a service per call rather than reusing the field.
     */
    fun updateMarkNo(updateMarkNoReq: UpdateMarkNoReq) =
        ApiClient.instance.createService(OrderApiService::class.java)
            .updateOrderMarkNo(updateMarkNoReq)

    /**
     * Unlike the other paged queries here, the page size comes from the caller, and a null
     * merchant id is sent as an empty string.
     */
    fun fetchEvals(merchantId: String?,pageNo: Int, pageSize: Int) = service.listMerchantComments(merchantId ?: "",pageNo,pageSize)

    fun editCommentReply(request: CommentReplyRequst) = service.replyCateringComment(request)

    fun sendCommentReply(request: CommentReplyRequst) = service.replyComment(request)

    /**
     * The multipart part is forwarded as given, so the caller must build the part, with its name
     * and body, before calling.
     */
    fun uploadFile(file: MultipartBody.Part) = service.uploadFile(file)

    fun submitCommentAppeal(request: CommentAppealRequst) = service.appealComment(request)

    fun updateCommentAppeal(request: CommentAppealRequst) = service.appealCateringComment(request)

    fun fetchOrderComments(listReq: ListReq) = service.listOrderComments(listReq)

    /**
     * braId must be non-null. A null keyword or startTime is sent as an empty string, and the page
     * size is fixed at 20 as in the other order lists.
     */
    fun fetchCardQrcodeOrders(braId: String, pageNo: Int, keyword: String?, startTime: String?, endTime: String?) =
            service.listQrcodeOrders(braId, pageNo, 20, startTime ?: "", "", keyword ?: "")

    fun fetchCardQrcodeDetail(orderId: String) = service.getQrcodeOrderDetail(orderId)

    /**
     * The whole ReturnQrcodeOrderReq is forwarded, and the order id is carried inside the request
     * rather than passed separately.
     */
    fun returnQrcodeOrder(returnQrcodeOrderReq: ReturnQrcodeOrderReq) =
            service.refundQrcodeOrder(returnQrcodeOrderReq)

    fun fetchReturnDetail(orderId: String) = service.getOrderReturnDetail(orderId)

    fun fetchInvoiceByNumber(invoiceNumber: String) = service.getInvoiceOrderDetailByNumber(invoiceNumber)

    fun applyDiscount(request: DiscountRequest) = service.applyDiscount(request)

    /**
     * Both ids are required non-null strings, with no empty-string substitution as in the list
     * queries above.
     */
    fun fetchReturnGoods(braId: String, reasonType: String) = service.getReasonList(braId, reasonType)

    fun deleteReturnGood(id: String) = service.deleteReason(id)

    fun saveReturnGood(request: ReturnGoodBean) = service.submitReturnReason(request)

    fun finishOrder(request: FinishOrderRequest) = service.finishCateringOrder(request)

    fun updateOrderState(orderId: String) = service.readCateringOrder(orderId)

    fun acceptUberOrder(orderId: String) = service.acceptUberOrder(orderId)

    /**
     * acceptUberOrder needs only the order id, while denying also sends a DenyUberOrderRequest
     * body alongside the id.
     */
    fun denyUberOrder(orderId: String, request: DenyUberOrderRequest) =
            service.denyUberOrder(orderId, request)

    /**
     * The merge request is forwarded whole, so any tables or orders to combine must already be set
     * in it.
     */
    fun mergeOrder(request: MergeOrderRequest) = service.mergeCateringTable(request)
}

/*
 * Implements OrderApi by forwarding each call to the OrderRepository held in orderRepository and
 * adapting the Observable that comes back. Most methods pass the repository stream through the
 * base library's convert extension, imported as unwrapBaseResp. cancelInvoice instead uses
 * invoiceConvert (unwrapInvoiceResp), and checkOrder and denyUberOrder use convertBoolean
 * (unwrapBooleanResp). scanPay checks the payment result itself through the nested
 * ScanPayResultMapper, and one shop-page call returns the repository stream unchanged. The only
 * state is the repository reference, so calls need no particular order once it has been assigned.
 */
package com.braranor.ordercenter.datasource

import com.braranor.baselibrary.binding.convert as unwrapBaseResp
import com.braranor.baselibrary.binding.convertBoolean as unwrapBooleanResp
import com.braranor.baselibrary.binding.invoiceConvert as unwrapInvoiceResp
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
import com.braranor.baselibrary.rx.BaseException
import com.braranor.ordercenter.api.OrderApi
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
import com.braranor.ordercenter.data.protocol.ScanPayRst
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.data.protocol.UpdateMarkNoReq
import com.braranor.ordercenter.data.remote.OrderRepository

import okhttp3.MultipartBody

import rx.Observable
import rx.functions.Func1

class OrderCenterApiImpl:OrderApi {

    /**
     * Has no initializer and is set from outside the class. Reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException, so every method below fails that way
     * until orderRepository is set.
     */
    lateinit var orderRepository:OrderRepository

    /**
     * Despite the query name, this forwards to the repository's applyDiscount and emits the
     * unwrapped String.
     */
    override fun queryDiscount(request: DiscountRequest): Observable<String> {
        return orderRepository.applyDiscount(request).unwrapBaseResp()
    }

    override fun returnQrcodeOrder(returnQrcodeOrderReq: ReturnQrcodeOrderReq): Observable<String> {
        return orderRepository.returnQrcodeOrder(returnQrcodeOrderReq).unwrapBaseResp()
    }

    /**
     * Looks up one invoice by its number through fetchInvoiceByNumber. getInvoiceDetailList
     * returns every invoice detail for an orderId instead.
     */
    override fun getInvoiceDetailForCatering(invoiceNumber: String): Observable<InvoiceDetailForCateringInfo> {
        return orderRepository.fetchInvoiceByNumber(invoiceNumber).unwrapBaseResp()
    }

    /**
     * Keyed by orderId and served by fetchReturnDetail. getAfterSaleDetailById and
     * getRefundOrderDetail return the same AfterSaledOrderDetailInfo type but are keyed by
     * returnNo and use different repository calls.
     */
    override fun getAfterSaleDetail(orderId: String): Observable<AfterSaledOrderDetailInfo> {
        return orderRepository.fetchReturnDetail(orderId).unwrapBaseResp()
    }

    override fun getCardQrcode(orderId: String): Observable<CardQrcodeInfo> {
        return orderRepository.fetchCardQrcodeDetail(orderId).unwrapBaseResp()
    }

    /**
     * page is forwarded unchanged, and keyword, startDate and endDate may be null; all five
     * arguments go to fetchCardQrcodeOrders in the same order.
     */
    override fun getCardQrcodeList(braId: String, page: Int, keyword: String?, startDate: String?, endDate: String?): Observable<ListData<CardQrcodeInfo>> {
        return orderRepository.fetchCardQrcodeOrders(braId,page,keyword,startDate,endDate).unwrapBaseResp()
    }

    /**
     * Three methods take an FnbUseMemberReq and emit CateringOrderDetailInfo, each through a
     * different repository call. This one uses queryUseMember, getFnbUseMember uses bindUseMember,
     * and getFnbMemberCatering uses useMember.
     */
    override fun useFnbMember(upLoadOrderPrintReq: FnbUseMemberReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.queryUseMember(upLoadOrderPrintReq).unwrapBaseResp()
    }

    override fun getReplyResult(request: CommentReplyRequst): Observable<EvalListBean> {
        // Calls editCommentReply, while replyComment calls sendCommentReply with the same
        // CommentReplyRequst.
        return orderRepository.editCommentReply(request).unwrapBaseResp()
    }

    /**
     * Goes through updateCommentAppeal. getAppealResult takes the same CommentAppealRequst but
     * calls submitCommentAppeal.
     */
    override fun appealComment(request: CommentAppealRequst): Observable<EvalListBean> {
        return orderRepository.updateCommentAppeal(request).unwrapBaseResp()
    }

    override fun getOrderCommentList(listReq: ListReq): Observable<ListData<OrderCommentInfo>> {
        return orderRepository.fetchOrderComments(listReq).unwrapBaseResp()
    }

    override fun updateMarkNo(updateMarkNoReq: UpdateMarkNoReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.updateMarkNo(updateMarkNoReq).unwrapBaseResp()
    }

    override fun getOrderStatus(orderId: String): Observable<String> {
        return orderRepository.fetchOrderStatus(orderId).unwrapBaseResp()
    }

    /**
     * Forwards the confirmation request unchanged and emits the unwrapped String.
     */
    override fun confirmRangeOrder(rangeOrderConfrimReq: RangeOrderConfrimReq): Observable<String> {
        return orderRepository.confirmRangeOrder(rangeOrderConfrimReq).unwrapBaseResp()
    }

    /**
     * Same request type as useFnbMember, but this one calls bindUseMember.
     */
    override fun getFnbUseMember(fnbUseMemberReq: FnbUseMemberReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.bindUseMember(fnbUseMemberReq).unwrapBaseResp()
    }

    /**
     * Emits a ReturnAllResultVo. returnFoods, which returns only some of the items, emits the
     * updated CateringOrderDetailInfo instead.
     */
    override fun returnAllFood(returnAllFoodReq: ReturnAllFoodReq): Observable<ReturnAllResultVo> {
        return orderRepository.returnAllFoods(returnAllFoodReq).unwrapBaseResp()
    }

    override fun getInvoiceDetailList(orderId: String): Observable<List<InvoiceDetailForCateringInfo>> {
        return orderRepository.fetchInvoiceDetails(orderId).unwrapBaseResp()
    }

    /**
     * Same request type as useFnbMember and getFnbUseMember; this one calls the repository's plain
     * useMember.
     */
    override fun getFnbMemberCatering(simpleGoodReq: FnbUseMemberReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.useMember(simpleGoodReq).unwrapBaseResp()
    }

    /**
     * Forwards to scanMember. getFnbScanMember takes the same FnbScanMemberReq but calls
     * bindScanMember; both emit ScanMemberCouponRsp.
     */
    override fun scanFnbMember(simpleGoodReq: FnbScanMemberReq): Observable<ScanMemberCouponRsp> {
        return orderRepository.scanMember(simpleGoodReq).unwrapBaseResp()
    }

    override fun getFnbScanMember(simpleGoodReq: FnbScanMemberReq): Observable<ScanMemberCouponRsp> {
        return orderRepository.bindScanMember(simpleGoodReq).unwrapBaseResp()
    }

    /**
     * The text comes from the repository's fetchOrderPrintFlag and reaches the caller unchanged as
     * a String.
     */
    override fun getOrderPrintText(orderId: String): Observable<String> {
        return orderRepository.fetchOrderPrintFlag(orderId).unwrapBaseResp()
    }

    /**
     * The name hides the effect: this calls reprintOrder with the OrderIdReq.
     */
    override fun handleOrderId(orderIdReq: OrderIdReq): Observable<String> {
        return orderRepository.reprintOrder(orderIdReq).unwrapBaseResp()
    }

    override fun getPrintInfoList(): Observable<List<PrintInfoVo>> {
        return orderRepository.fetchPrintInfos().unwrapBaseResp()
    }

    /**
     * code may be null and is passed to fetchOrderInfo as is.
     */
    override fun getOrderInfo(orderId: String, code: String?): Observable<OrderInfoData> {
        return orderRepository.fetchOrderInfo(orderId, code).unwrapBaseResp()
    }

    /**
     * Passes status, type and page positionally to fetchOrderInfoPage, so the order of the three
     * arguments must match the repository signature.
     */
    override fun getOrderInfoByType(orderStatus: String, orderType: String, page: Int): Observable<OrderInfoData> {
        return orderRepository.fetchOrderInfoPage(orderStatus, orderType, page).unwrapBaseResp()
    }

    override fun getOrderTableList(): Observable<List<OrderTableInfo>> {
        return orderRepository.fetchTables().unwrapBaseResp()
    }

    /**
     * Forwards the swap request and emits the unwrapped String.
     */
    override fun changeFood(changeFoodReq: ChangeFoodReq): Observable<String> {
        return orderRepository.changeFood(changeFoodReq).unwrapBaseResp()
    }

    /**
     * Requires a tableCode and uses fetchCateringGoodByTable. getCateringGoodInfo looks up the
     * same CateringGoodInfo by productId alone.
     */
    override fun getCateringGood(productId: String, tableCode: String): Observable<CateringGoodInfo> {
        return orderRepository.fetchCateringGoodByTable(productId, tableCode).unwrapBaseResp()
    }

    override fun returnFoods(returnFoodsReq: ReturnFoodsReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.returnFoods(returnFoodsReq).unwrapBaseResp()
    }


    /**
     * Despite its name, this calls prepayCateringOrder. getCateringPayResult, with the same
     * PayOrderForCateringReq, is the method that calls the repository's payCateringOrder.
     */
    override fun payCateringOrder(payOrderForCateringReq: PayOrderForCateringReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.prepayCateringOrder(payOrderForCateringReq).unwrapBaseResp()
    }

    /**
     * createOrder and placeOrder send the same CreateOrderReq to different repository calls. This
     * one emits an OrderDetailInfo, while placeOrder emits a PlaceOrderInfo.
     */
    override fun createOrder(createOrderReq: CreateOrderReq): Observable<OrderDetailInfo> {
        return orderRepository.createOrder(createOrderReq).unwrapBaseResp()
    }

    override fun placeOrder(createOrderReq: CreateOrderReq): Observable<PlaceOrderInfo> {
        return orderRepository.placeOrder(createOrderReq).unwrapBaseResp()
    }

    /**
     * Forwards the PayOrderReq and emits the resulting OrderDetailInfo.
     */
    override fun payOrder(payOrderReq: PayOrderReq): Observable<OrderDetailInfo> {
        return orderRepository.payOrder(payOrderReq).unwrapBaseResp()
    }

    /**
     * getLinkOrderList takes the same QueryOrderListReq but calls queryLinkOrderList and emits
     * LinkOrderInfo items.
     */
    override fun getOrderList(queryOrderListReq: QueryOrderListReq): Observable<List<OrderInfo>> {
        return orderRepository.queryOrderList(queryOrderListReq).unwrapBaseResp()
    }

    /**
     * Uses fetchOrderDetail. getOrderDetailByCode takes the same orderNo string but calls
     * fetchOrder.
     */
    override fun getOrderDetail(orderNo: String): Observable<OrderDetailInfo> {
        return orderRepository.fetchOrderDetail(orderNo).unwrapBaseResp()
    }
   
    override fun getDefinedPayList(): Observable<List<DefinedPayInfo>> {
        return orderRepository.fetchPayTypes().unwrapBaseResp()
    }

    /**
     * This is the only method that inspects the response itself. The repository stream emits
     * ScanPayRst, and flatMap passes each one through a new ScanPayResultMapper. Each result
     * becomes either one ScanPayMsg or an error that ends the stream with a BaseException.
     */
    override fun scanPay(scanPayReq: ScanPayReq): Observable<ScanPayMsg> {
        return orderRepository.scanPay(scanPayReq).flatMap(ScanPayResultMapper())
    }

    /**
     * The catering scan payment uses the shared converter, unlike scanPay above, and emits the
     * updated CateringOrderDetailInfo.
     */
    override fun scanPayCatering(scanPayForCateringReq: ScanPayForCateringReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.scanPayCatering(scanPayForCateringReq).unwrapBaseResp()
    }

    /**
     * Emits a ClearZeroSetReq, the same type as its argument, built from the unwrapped response.
     */
    override fun clearZeroSet(clearZeroSetReq: ClearZeroSetReq): Observable<ClearZeroSetReq> {
        return orderRepository.clearZeroSet(clearZeroSetReq).unwrapBaseResp()
    }

    override fun getCommonSetConfig(): Observable<CommonSetConfigInfo> {
        return orderRepository.fetchCommonConfig().unwrapBaseResp()
    }

    /**
     * Calls submitReturn. submitReturnOrder calls updateReturn for an existing returnNo, and
     * getReturnOrderDetail calls the repository's returnOrder with an orderNo.
     */
    override fun returnOrder(returnOrderReq: ReturnOrderReq): Observable<AfterSaledOrderDetailInfo> {
        return orderRepository.submitReturn(returnOrderReq).unwrapBaseResp()
    }

    override fun getAfterSaleDetailById(returnNo: String): Observable<AfterSaledOrderDetailInfo> {
        return orderRepository.fetchAfterSaleDetail(returnNo).unwrapBaseResp()
    }

    override fun getAfterSaleOrders(queryOrderListReq: QueryAfterSaleOrderReq): Observable<List<AfterSaleOrderInfo>> {
        return orderRepository.queryAfterSaleOrders(queryOrderListReq).unwrapBaseResp()
    }

    /**
     * Keyed by returnNo like getAfterSaleDetailById, but this uses fetchAfterSaleRecord instead of
     * fetchAfterSaleDetail.
     */
    override fun getRefundOrderDetail(returnNo: String): Observable<AfterSaledOrderDetailInfo> {
        return orderRepository.fetchAfterSaleRecord(returnNo).unwrapBaseResp()
    }

    /**
     * returnNo picks the existing return to update, and returnOrderReq carries the new content;
     * both go to updateReturn.
     */
    override fun submitReturnOrder(returnNo: String, returnOrderReq: ReturnOrderReq): Observable<AfterSaledOrderDetailInfo> {
        return orderRepository.updateReturn(returnNo,returnOrderReq).unwrapBaseResp()
    }

    /**
     * Sends the refusal for the return identified by returnNo and emits the updated
     * AfterSaledOrderDetailInfo.
     */
    override fun refuseAfterSale(returnNo: String, refusedApplyReq: RefusedApplyReq): Observable<AfterSaledOrderDetailInfo> {
        return orderRepository.refuseReturn(returnNo,refusedApplyReq).unwrapBaseResp()
    }

    override fun getDiscussRecord(returnNo: String): Observable<DiscussRecordInfo> {
        return orderRepository.fetchDiscussRecords(returnNo).unwrapBaseResp()
    }

    /**
     * Emits a DiscussRecordInfo, the same type getDiscussRecord returns for that returnNo.
     */
    override fun sendDiscuss(returnNo: String, discussSendReq: DiscussSendReq): Observable<DiscussRecordInfo> {
        return orderRepository.sendDiscuss(returnNo,discussSendReq).unwrapBaseResp()
    }

    /**
     * Emits a list through fetchOrderLogistics. getLogistics, for the same orderNo, emits a single
     * LogisticsInfo through fetchLogistics.
     */
    override fun getLogisticsList(orderNo: String): Observable<List<LogisticsInfo>> {
        return orderRepository.fetchOrderLogistics(orderNo).unwrapBaseResp()
    }

    override fun modifyLogistics(modifyLogisticsReq: ModifyLogisticsReq): Observable<LogisticsInfo> {
        return orderRepository.modifyLogistics(modifyLogisticsReq).unwrapBaseResp()
    }

    /**
     * Despite the get prefix, this calls the repository's returnOrder with orderNo and the
     * request, and it emits an OrderDetailInfo rather than an after-sale type.
     */
    override fun getReturnOrderDetail(orderNo: String, returnOrderReq: ReturnOrderReq): Observable<OrderDetailInfo> {
        return orderRepository.returnOrder(orderNo,returnOrderReq).unwrapBaseResp()
    }

    override fun getOrderDetailByCode(orderNo: String): Observable<OrderDetailInfo> {
        return orderRepository.fetchOrder(orderNo).unwrapBaseResp()
    }

    override fun getNetInvoice(orderNo: String): Observable<NetInvoiceInfo> {
        return orderRepository.fetchNetInvoice(orderNo).unwrapBaseResp()
    }

    /**
     * Emits the LogisticsInfo produced by the shipment.
     */
    override fun sendProduct(sendProductReq: SendProductReq): Observable<LogisticsInfo> {
        return orderRepository.sendProduct(sendProductReq).unwrapBaseResp()
    }

    /**
     * The only method here that uses invoiceConvert (imported as unwrapInvoiceResp) instead of the
     * shared converter. It emits a list of InvoiceUploadRsp.
     */
    override fun cancelInvoice(cancelInvoiceReq: CanacelInvoiceReq): Observable<List<InvoiceUploadRsp>> {
        return orderRepository.cancelInvoice(cancelInvoiceReq).unwrapInvoiceResp()
    }

    override fun getInvoiceDescribe(orderNo: String): Observable<InvoiceDescibeMsg> {
        return orderRepository.fetchInvoiceDescription(orderNo).unwrapBaseResp()
    }

    override fun getLogistics(orderNo: String): Observable<LogisticsInfo> {
        return orderRepository.fetchLogistics(orderNo).unwrapBaseResp()
    }

    override fun getLinkOrderList(queryOrderListReq: QueryOrderListReq): Observable<List<LinkOrderInfo>> {
        return orderRepository.queryLinkOrderList(queryOrderListReq).unwrapBaseResp()
    }

    override fun getLinkOrderDetail(orderNo: String): Observable<LinkOrderDetailInfo> {
        return orderRepository.fetchLinkOrderDetail(orderNo).unwrapBaseResp()
    }

    override fun getPackageInfo(orderNo: String): Observable<PackageInfo> {
        return orderRepository.fetchPackageInfo(orderNo).unwrapBaseResp()
    }

    /**
     * getScanPayResult and getCardPayResult take the same ScanPayReq type. This one calls
     * scanPayOrder and emits a PayResponse, while getCardPayResult calls payByCard and emits a
     * CardPayResponse.
     */
    override fun getScanPayResult(request: ScanPayReq): Observable<PayResponse> {
        return orderRepository.scanPayOrder(request).unwrapBaseResp()
    }

    override fun getPayStoreInfo(): Observable<PayStoreInfo> {
        return orderRepository.fetchPayStores().unwrapBaseResp()
    }

    override fun getEwmInfo(orderNum: String): Observable<EWMInfo> {
        return orderRepository.fetchEwmInfo(orderNum).unwrapBaseResp()
    }

    /**
     * Forwards to recognizeCard and emits the unwrapped String.
     */
    override fun autoRecognizeCard(request: AutoRecognitionCardRequest): Observable<String> {
        return orderRepository.recognizeCard(request).unwrapBaseResp()
    }

    override fun getCardPayResult(request: ScanPayReq): Observable<CardPayResponse> {
        return orderRepository.payByCard(request).unwrapBaseResp()
    }

    /**
     * Calls queryMemberCouponByCode. getScanMemberCoupon takes the same ScanCodeReq but calls
     * applyMemberCoupon.
     */
    override fun scanMemberCoupon(simpleGoodReq: ScanCodeReq): Observable<ScanMemberCouponRsp> {
        return orderRepository.queryMemberCouponByCode(simpleGoodReq).unwrapBaseResp()
    }

    override fun getScanMemberCoupon(simpleGoodReq: ScanCodeReq): Observable<ScanMemberCouponRsp> {
        return orderRepository.applyMemberCoupon(simpleGoodReq).unwrapBaseResp()
    }

    override fun getTableAreaList(): Observable<List<TableAreaInfo>> {
        return orderRepository.fetchTableAreas().unwrapBaseResp()
    }

    /**
     * id may be null and is forwarded to fetchMenuFoods unchanged.
     */
    override fun getMenuFoods(id: String?): Observable<MenuFoodsInfo> {
        return orderRepository.fetchMenuFoods(id).unwrapBaseResp()
    }

    override fun commitCateringOrder(commitOrderReq: CommitOrderReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.commitCateringOrder(commitOrderReq).unwrapBaseResp()
    }

    override fun getCateringOrderDetail(orderId: String): Observable<CateringOrderDetailInfo> {
        return orderRepository.fetchCateringOrder(orderId).unwrapBaseResp()
    }

    override fun getCateringGoodInfo(productId: String): Observable<CateringGoodInfo> {
        return orderRepository.fetchCateringGood(productId).unwrapBaseResp()
    }

    override fun getCateringDiscountList(): Observable<List<CateringDiscountInfo>> {
        return orderRepository.fetchCateringDiscounts().unwrapBaseResp()
    }

    /**
     * Calls the repository's payCateringOrder, unlike this class's own payCateringOrder, which
     * calls prepayCateringOrder.
     */
    override fun getCateringPayResult(payOrderForCateringReq: PayOrderForCateringReq): Observable<CateringOrderDetailInfo> {
        return orderRepository.payCateringOrder(payOrderForCateringReq).unwrapBaseResp()
    }

    override fun getSimpleOrderList(): Observable<List<SimpleOrderInfo>> {
        return orderRepository.fetchSimpleOrders().unwrapBaseResp()
    }

    /**
     * This is the only method that applies no converter, so the caller receives whatever String
     * the repository emits. The four arguments are forwarded to fetchShopPage in the order given.
     */
    override fun getShop7Eleven(tempvar: String, url: String, showtype: String, eshopid: String): Observable<String> {
        return orderRepository.fetchShopPage(tempvar, url,showtype,eshopid)
    }

    /**
     * id may be null; page and pageSize are forwarded unchanged to fetchEvals.
     */
    override fun getEvalList(id: String?, page: Int, pageSize: Int): Observable<EvalListBean> {
        return orderRepository.fetchEvals(id, page, pageSize).unwrapBaseResp()
    }

    override fun replyComment(request: CommentReplyRequst): Observable<EvalListBean> {
        return orderRepository.sendCommentReply(request).unwrapBaseResp()
    }

    override fun updateOrderPrint(updateOrderPrintReq: UpdateOrderPrintReq): Observable<String> {
        return orderRepository.updateOrderPrint(updateOrderPrintReq).unwrapBaseResp()
    }

    /**
     * The multipart part is handed to the repository as is, and the unwrapped String is emitted.
     */
    override fun uploadFile(file: MultipartBody.Part): Observable<String> {
        return orderRepository.uploadFile(file).unwrapBaseResp()
    }

    override fun getAppealResult(request: CommentAppealRequst): Observable<EvalListBean> {
        return orderRepository.submitCommentAppeal(request).unwrapBaseResp()
    }

    /**
     * Lists return goods filtered by braId and reasonType. returnGood saves an entry, and
     * fetchOrderText deletes one by id.
     */
    override fun getReturnGoodList(braId: String, reasonType: String): Observable<List<ReturnGoodBean>> {
        return orderRepository.fetchReturnGoods(braId,reasonType).unwrapBaseResp()
    }

    override fun fetchOrderText(id: String): Observable<String> {
        // Calls deleteReturnGood with the given id and returns the unwrapped String.
        return orderRepository.deleteReturnGood(id).unwrapBaseResp()
    }

    /**
     * Calls saveReturnGood with the whole ReturnGoodBean.
     */
    override fun returnGood(request: ReturnGoodBean): Observable<String> {
        return orderRepository.saveReturnGood(request).unwrapBaseResp()
    }

    /**
     * Forwards the FinishOrderRequest and emits the unwrapped String.
     */
    override fun finishOrder(request: FinishOrderRequest): Observable<String> {
        return orderRepository.finishOrder(request).unwrapBaseResp()
    }

    override fun fetchOrderRecord(orderId: String): Observable<String> {
        // Calls updateOrderState and returns the unwrapped String.
        return orderRepository.updateOrderState(orderId).unwrapBaseResp()
    }

    /**
     * Despite the name, this forwards to the repository's accept call for orderId. It and
     * denyUberOrder are the only methods that emit a Boolean, through convertBoolean (imported as
     * unwrapBooleanResp).
     */
    override fun checkOrder(orderId: String): Observable<Boolean> {
        return orderRepository.acceptUberOrder(orderId).unwrapBooleanResp()
    }

    /**
     * Passes orderId and the reason request separately to the repository's deny call.
     */
    override fun denyUberOrder(orderId: String,request: DenyUberOrderRequest): Observable<Boolean> {
        return orderRepository.denyUberOrder(orderId,request).unwrapBooleanResp()
    }

    /**
     * Emits the OrderTableInfo that results from the merge.
     */
    override fun mergeOrder(request: MergeOrderRequest): Observable<OrderTableInfo> {
        return orderRepository.mergeOrder(request).unwrapBaseResp()
    }


    // Emits the payment data on return code "0000", otherwise fails with the returned code and message
    class ScanPayResultMapper: Func1<ScanPayRst, Observable<ScanPayMsg>> {
        /**
         * Uses exact string equality on return_code, so only "0000" succeeds; "0" or " 0000" take
         * the error branch. For example, a return_code of "1002" yields
         * Observable.error(BaseException(1002, return_message)). The error code comes from toInt,
         * so return_code must be a decimal integer string.
         */
        override fun call(it: ScanPayRst): Observable<ScanPayMsg> {
            return if(it.return_code == "0000"){
                Observable.just(it.data)
            }else{
                Observable.error(BaseException(it.return_code.toInt(), it.return_message))
            }
        }
    }
}

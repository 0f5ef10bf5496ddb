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

import rx.c_2

interface OrderApi {
    fun placeOrder(req: CreateOrderReq): c_2<PlaceOrderInfo>
    fun getOrderDetail(shopOrderId: String):c_2<OrderDetailInfo>
    /**
     * storeId comes first and shopOrderId second here, the reverse of getReturnGoodList. Both are
     * Strings, so a swapped call still compiles.
     */
    fun getOrderInfo(storeId: String, shopOrderId: String):c_2<OrderInfoData>
    /**
     * Takes the same two Strings as getOrderInfo in the same order, plus terminalMasterOrder, and
     * returns the same OrderInfoData.
     */
    fun getOrderInfoByType(storeId: String, shopOrderId: String, terminalMasterOrder: Int): c_2<OrderInfoData>
    fun checkOrder(shopOrderId: String):c_2<Boolean>
    fun confirmRangeOrder(req: RangeOrderConfrimReq): c_2<String>
    /**
     * Overrides cannot declare their own defaults, so every implementation uses "1" and "924" when
     * a Kotlin caller omits them. Java callers must pass all four arguments.
     */
    fun getShop7Eleven(storeId: String, barcode: String, channel: String = "1", terminal: String = "924"): c_2<String>
    fun uploadFile(uploadFile: MultipartBody.Part): c_2<String>

    fun getOrderTableList():c_2<List<OrderTableInfo>>
    fun mergeOrder(req: MergeOrderRequest): c_2<OrderTableInfo>
    fun payOrder(req: PayOrderReq): c_2<OrderDetailInfo>
    fun getPayStoreInfo():c_2<PayStoreInfo>
    fun appealComment(req: CommentAppealRequst): c_2<EvalListBean>
    fun replyComment(req: CommentReplyRequst): c_2<EvalListBean>
    /**
     * Reuses the request type of appealComment. getReplyResult below does the same with
     * replyComment.
     */
    fun getAppealResult(req: CommentAppealRequst):c_2<EvalListBean>
    fun getReplyResult(req: CommentReplyRequst):c_2<EvalListBean>
    fun getOrderCommentList(req: ListReq): c_2<ListData<OrderCommentInfo>>
    /**
     * getScanMemberCoupon and queryScanMemberCoupon share request and response types. Only the
     * method name separates them.
     */
    fun getScanMemberCoupon(req: ScanCodeReq):c_2<ScanMemberCouponRsp>
    fun queryScanMemberCoupon(req: ScanCodeReq):c_2<ScanMemberCouponRsp>
    /**
     * getFnbScanMember and queryFnbScanMember share request and response types, like the scan
     * coupon pair above.
     */
    fun getFnbScanMember(req: FnbScanMemberReq):c_2<ScanMemberCouponRsp>
    fun queryFnbScanMember(req: FnbScanMemberReq):c_2<ScanMemberCouponRsp>
    /**
     * getFnbUseMember, getFnbMemberCatering and useFnbMember share one signature, FnbUseMemberReq
     * in and CateringOrderDetailInfo out.
     */
    fun getFnbUseMember(req: FnbUseMemberReq):c_2<CateringOrderDetailInfo>
    fun getFnbMemberCatering(req: FnbUseMemberReq): c_2<CateringOrderDetailInfo>
    fun useFnbMember(req: FnbUseMemberReq): c_2<CateringOrderDetailInfo>
    fun getDefinedPayList(): c_2<List<DefinedPayInfo>>
    /**
     * getScanPayResult, getCardPayResult and scanPay all take ScanPayReq. Each returns a different
     * response type.
     */
    fun getScanPayResult(req: ScanPayReq):c_2<PayResponse>
    fun getCardPayResult(req: ScanPayReq):c_2<CardPayResponse>
    fun getCateringPayResult(req: PayOrderForCateringReq):c_2<CateringOrderDetailInfo>

    /**
     * This method, getAfterSaleDetailById and getRefundOrderDetail have the same signature. The
     * type checker cannot catch a call to the wrong one.
     */
    fun getAfterSaleDetail(id: String):c_2<AfterSaledOrderDetailInfo>
    fun getAfterSaleDetailById(id: String):c_2<AfterSaledOrderDetailInfo>
    /**
     * shopOrderId comes before storeId, the reverse of getOrderInfo. Swapping them compiles
     * without error.
     */
    fun getReturnGoodList(shopOrderId: String, storeId: String):c_2<List<ReturnGoodBean>>
    /**
     * getReturnOrderDetail and submitReturnOrder take the same id and ReturnOrderReq but return
     * different types.
     */
    fun getReturnOrderDetail(id: String, req: ReturnOrderReq):c_2<OrderDetailInfo>
    fun submitReturnOrder(id: String, req: ReturnOrderReq):c_2<AfterSaledOrderDetailInfo>
    fun getRefundOrderDetail(id: String):c_2<AfterSaledOrderDetailInfo>
    fun getAfterSaleOrders(req: QueryAfterSaleOrderReq):c_2<List<AfterSaleOrderInfo>>
    fun refuseAfterSale(id: String, req: RefusedApplyReq):c_2<AfterSaledOrderDetailInfo>
    fun cancelInvoice(req: CanacelInvoiceReq):c_2<List<InvoiceUploadRsp>>

    //邻订
    fun getLinkOrderList(req: QueryOrderListReq): c_2<List<LinkOrderInfo>>
    fun getLinkOrderDetail(id: String):c_2<LinkOrderDetailInfo>

    //餐饮
    fun getOrderStatus(id: String):c_2<String>
    fun commitCateringOrder(req: CommitOrderReq):c_2<CateringOrderDetailInfo>

    fun payCateringOrder(req: PayOrderForCateringReq):c_2<CateringOrderDetailInfo>
    fun getSimpleOrderList():c_2<List<SimpleOrderInfo>>
    fun getOrderPrintText(id: String): c_2<String>
    fun getCommonSetConfig(): c_2<CommonSetConfigInfo>

    fun getCateringGoodInfo(id: String):c_2<CateringGoodInfo>
    fun getCateringGoodDetail(id: String, storeId: String):c_2<CateringGoodInfo>
    /**
     * pageNum and pageSize are passed through unchanged, so callers own the paging range.
     */
    fun getEvalList(orderId: String
                    , pageNum: Int
                    , pageSize: Int): c_2<EvalListBean>
    fun getCateringOrderDetail(shopOrderId: String): c_2<CateringOrderDetailInfo>
    fun getMenuFoods(orderId: String):c_2<MenuFoodsInfo>
    fun getEwmInfo(orderId: String):c_2<EWMInfo>
    fun getPackageInfo(orderId: String): c_2<PackageInfo>
    /**
     * Unlike getLinkOrderDetail, this returns OrderDetailInfo rather than LinkOrderDetailInfo for
     * the same id parameter.
     */
    fun getLinkOrderDetail2(id: String): c_2<OrderDetailInfo>
    fun getLogistics(orderId: String):c_2<LogisticsInfo>
    fun getInvoiceDescribe(orderLoginName: String):c_2<InvoiceDescibeMsg>
    fun getNetInvoice(storeId: String):c_2<NetInvoiceInfo>
    /**
     * The response has the same type as the request.
     */
    fun clearZeroSet(req: ClearZeroSetReq): c_2<ClearZeroSetReq>
    fun queryDiscount(req: DiscountRequest): c_2<String>
    fun getCateringDiscountList(): c_2<List<CateringDiscountInfo>>
    fun getOrderByCode(orderCode: String): c_2<OrderDetailInfo>
    fun getOrderList(req: QueryOrderListReq): c_2<List<OrderInfo>>
    fun fetchOrderText(shopOrderId: String): c_2<String>
    fun fetchOrderRecord(shopOrderId: String): c_2<String>
    fun sendDiscuss(shopOrderId: String, req: DiscussSendReq): c_2<DiscussRecordInfo>
    fun getDiscussRecord(shopOrderId: String): c_2<DiscussRecordInfo>
    fun updateOrderPrint(req: UpdateOrderPrintReq): c_2<String>
    fun getLogisticsList(orderId: String): c_2<List<LogisticsInfo>>
    fun modifyLogistics(req: ModifyLogisticsReq): c_2<LogisticsInfo>
    fun sendProduct(req: SendProductReq): c_2<LogisticsInfo>
    /**
     * Five positional arguments, four of them Strings. Passing startTime, endTime and orderId in
     * the wrong order still compiles.
     */
    fun getCardQrcodeList(couponCode: String
                          , status: Int
                          , startTime: String
                          , endTime: String
                          , orderId: String): c_2<ListData<CardQrcodeInfo>>
    fun getCardQrcode(id: String): c_2<CardQrcodeInfo>
    fun returnQrcodeOrder(req: ReturnQrcodeOrderReq): c_2<String>
    fun denyUberOrder(orderId: String, req: DenyUberOrderRequest): c_2<Boolean>
    fun updateMarkNo(req: UpdateMarkNoReq): c_2<CateringOrderDetailInfo>
    fun changeFood(req: ChangeFoodReq): c_2<String>
    fun scanPayCatering(req: ScanPayForCateringReq): c_2<CateringOrderDetailInfo>
    fun autoRecognizeCard(req: AutoRecognitionCardRequest): c_2<String>
    fun scanPay(req: ScanPayReq): c_2<ScanPayMsg>
    fun finishOrder(req: FinishOrderRequest): c_2<String>
    /**
     * ReturnOrderReq is also taken by getReturnOrderDetail and submitReturnOrder. This method
     * takes no separate id.
     */
    fun returnOrder(req: ReturnOrderReq): c_2<AfterSaledOrderDetailInfo>
    fun returnAllFood(req: ReturnAllFoodReq): c_2<ReturnAllResultVo>
    fun getInvoiceDetailForCatering(shopOrderId: String): c_2<InvoiceDetailForCateringInfo>
    fun getInvoiceDetailList(shopOrderId: String): c_2<List<InvoiceDetailForCateringInfo>>
    /**
     * Takes the same CreateOrderReq as placeOrder but returns OrderDetailInfo instead of
     * PlaceOrderInfo.
     */
    fun createOrder(req: CreateOrderReq): c_2<OrderDetailInfo>
    fun returnGood(req: ReturnGoodBean): c_2<String>
    fun returnFoods(req: ReturnFoodsReq): c_2<CateringOrderDetailInfo>
    fun getTableAreaList(): c_2<List<TableAreaInfo>>
    fun getPrintInfoList(): c_2<List<PrintInfoVo>>
    fun handleOrderId(req: OrderIdReq):c_2<String>
}

/*
 * Declares the Retrofit contract for the order center's network calls, one HTTP endpoint per
 * method, covering online orders, after-sale returns, comments, catering orders, tables, invoices,
 * coupons and payments. Relative paths resolve against the base URL of the Retrofit instance that
 * builds this interface, while methods annotated with a full URL ignore that base and call other
 * hosts directly. All but three methods wrap their payload in BaseResp. Every method returns an
 * RxJava 1 Observable, so no request is sent until a caller subscribes, and each new subscription
 * sends the request again. The interface keeps no state between calls.
 */
package com.braranor.ordercenter.data.api

import com.braranor.baselibrary.data.beans.CommentAppealRequst
import com.braranor.baselibrary.data.beans.CommentReplyRequst
import com.braranor.baselibrary.data.beans.EvalListBean
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceBaseResp
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.BaseResp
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
import com.braranor.ordercenter.data.protocol.RefusedApplyReq
import com.braranor.ordercenter.data.protocol.ReturnAllFoodReq
import com.braranor.ordercenter.data.protocol.ReturnFoodsReq
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.data.protocol.ReturnOrderReq
import com.braranor.ordercenter.data.protocol.ReturnQrcodeOrderReq
import com.braranor.ordercenter.data.protocol.ScanPayForCateringReq
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.data.protocol.ScanPayRst
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.data.protocol.TableCodeReq
import com.braranor.ordercenter.data.protocol.UpdateMarkNoReq

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface OrderApiService {

    //获取支付方式
    @GET("v1/ume/pos/app/payway")
    fun getDefinedPayWays(): Observable<BaseResp<List<DefinedPayInfo>>>

    //获取公共开关配置
    @GET("v1/ume/pos/app/commonConfig")
    fun getCommonConfig(): Observable<BaseResp<CommonSetConfigInfo>>

    /**
     * 平台
     */
    //套餐详情
    @GET("https://platform.gatewayone.example/public/service/ume/package/order/{orderNo}")
    fun getPackageOrder(@Path("orderNo") orderNo: String): Observable<BaseResp<PackageInfo>>

    //在线订单支付,获取支付二维码
    @GET("https://platform.gatewayone.example/public/service/ume/pay/qrcode")
    fun getPayQrcode(@Query("orderNo") orderNo: String): Observable<BaseResp<EWMInfo>>

    /**
     * 订单管理
     */

    //添加评论申诉说明
    @POST("qrcode/meal/comment/appeal")
    fun appealCateringComment(@Body param: CommentAppealRequst): Observable<BaseResp<EvalListBean>>

    //添加评论回复
    @POST("qrcode/meal/comment/mer/reply")
    fun replyCateringComment(@Body param: CommentReplyRequst): Observable<BaseResp<EvalListBean>>

    //生成订单
    @POST("v1/ume/pos/app/order/create")
    fun createOrder(@Body request: CreateOrderReq): Observable<BaseResp<PlaceOrderInfo>>

    //扫码领取会员优惠券
    @POST("public/service/mycoupon/order/scan")
    fun scanMemberCoupon(@Body request: ScanCodeReq): Observable<BaseResp<ScanMemberCouponRsp>>

    //餐饮订单扫码获取会员优惠券
    @POST("qrcode/meal/order/scan/coupon")
    fun scanCouponForOrder(@Body request: FnbScanMemberReq): Observable<BaseResp<ScanMemberCouponRsp>>

    //餐饮订单释放优惠券
    @POST("qrcode/meal/order/release/coupon")
    fun releaseOrderCoupon(@Body request: FnbUseMemberReq): Observable<BaseResp<CateringOrderDetailInfo>>

    //查询订单详情（在线订单）
    @GET("v1/ume/pos/app/order/{orderNo}")
    fun getOrderDetail(@Path("orderNo") orderNo: String): Observable<BaseResp<OrderDetailInfo>>

    //计算订单金额(在线订单)
    @POST("v1/ume/pos/app/order/calc/amount")
    fun calcOrderAmount(@Body request: CreateOrderReq): Observable<BaseResp<OrderDetailInfo>>

    //支付订单
    @PUT("v1/ume/pos/app/order/pay")
    fun payOrder(@Body request: PayOrderReq): Observable<BaseResp<OrderDetailInfo>>

    //获取退货理由列表
    @GET("qrcode/meal/reason/list")
    fun getReasonList(@Query("braId") braId: String, @Query("reasonType") reasonType: String): Observable<BaseResp<List<ReturnGoodBean>>>

    /**
     * Takes no parameters, so the server must infer which store to return from something other
     * than the request line, such as headers added by the client outside this interface.
     */
    @GET("rest/member/gatewayone/pay/id")
    fun getPayStoreId(): Observable<BaseResp<PayStoreInfo>>

    //删除退货理由
    @DELETE("qrcode/meal/reason/{id}")
    fun deleteReason(@Path("id") id: String): Observable<BaseResp<String>>

    //添加退货理由
    @POST("qrcode/meal/reason")
    fun submitReturnReason(@Body param: ReturnGoodBean): Observable<BaseResp<String>>

    //退货下单
    @POST("v1/ume/pos/app/order/return")
    fun returnOrder(@Body request: ReturnOrderReq): Observable<BaseResp<AfterSaledOrderDetailInfo>>

    //获取退货详情
    @GET("v1/ume/pos/app/order/afterSale/detail/{returnNo}")
    fun getAfterSaleDetail(@Path("returnNo") returnNo: String): Observable<BaseResp<AfterSaledOrderDetailInfo>>

    //同意退货
    @PUT("v1/ume/pos/app/order/afterSale/agree/{returnNo}")
    fun agreeAfterSale(@Path("returnNo") returnNo: String): Observable<BaseResp<AfterSaledOrderDetailInfo>>

    //拒绝退货
    @PUT("v1/ume/pos/app/order/afterSale/refused/{returnNo}")
    fun refuseAfterSale(@Path("returnNo") returnNo: String, @Body request: RefusedApplyReq): Observable<BaseResp<AfterSaledOrderDetailInfo>>

    //退货完成
    @PUT("v1/ume/pos/app/order/afterSale/refund/{returnNo}")
    fun refundAfterSale(@Path("returnNo") returnNo: String, @Body request: ReturnOrderReq): Observable<BaseResp<AfterSaledOrderDetailInfo>>


    //获取订单讨论记录
    @GET("v1/ume/pos/app/order/afterSale/record/{returnNo}")
    fun getAfterSaleRecords(@Path("returnNo") returnNo: String): Observable<BaseResp<DiscussRecordInfo>>

    //订单讨论发布讨论
    @POST("v1/ume/pos/app/order/afterSale/record/{returnNo}")
    fun addAfterSaleRecord(@Path("returnNo") returnNo: String, @Body discussSendReq: DiscussSendReq): Observable<BaseResp<DiscussRecordInfo>>

    //配送中 自提成功
    @PUT("v1/ume/pos/app/order/selfTake/{orderNo}")
    fun selfTakeOrder(@Path("orderNo") orderNo: String): Observable<BaseResp<LogisticsInfo>>

    /**
     * Returns a list, unlike the other logistics calls, which return a single LogisticsInfo. An
     * order with several shipments can therefore yield several entries, and an order with none can
     * yield an empty list.
     */
    @GET("v1/ume/pos/app/order/express/{orderNo}")
    fun getExpressLogistics(@Path("orderNo") orderNo: String): Observable<BaseResp<List<LogisticsInfo>>>

    //发货
    @PUT("v1/ume/pos/app/order/send")
    fun sendOrderProduct(@Body request: SendProductReq): Observable<BaseResp<LogisticsInfo>>

    //修改物流信息
    @PUT("v1/ume/pos/app/express/{expressId}")
    fun modifyExpress(@Path("expressId") expressId: String, @Body request: ModifyLogisticsReq): Observable<BaseResp<LogisticsInfo>>

    //取消在线订单接口
    @PUT("v1/ume/pos/app/order/cancel/{orderNo}")
    fun cancelOrder(@Path("orderNo") orderNo: String): Observable<BaseResp<OrderDetailInfo>>

    /**
     * Uses the same verb and path as cancelOrder and differs only by carrying a ReturnOrderReq
     * body. Both map to one server endpoint, and the presence of the body is what tells the two
     * requests apart.
     */
    @PUT("v1/ume/pos/app/order/cancel/{orderNo}")
    fun cancelOrderWithDetails(@Path("orderNo") orderNo: String, @Body request: ReturnOrderReq): Observable<BaseResp<OrderDetailInfo>>

    /**
     * Uses a full URL, so this request skips the service's base URL. The order is passed as an
     * orderId query parameter, not as a path segment.
     */
    @GET("https://platform.gatewayone.example/public/service/qrcode/getOrderReturnDetail")
    fun getOrderReturnDetail(@Query("orderId") orderId: String): Observable<BaseResp<AfterSaledOrderDetailInfo>>

    /**
     * Sends only the items listed in ReturnFoodsReq and returns the refreshed catering order
     * detail, so the caller can redraw the order from the response without a second fetch.
     */
    @PUT("qrcode/meal/order/unpayrefund/v1")
    fun refundUnpaidFoods(@Body request: ReturnFoodsReq): Observable<BaseResp<CateringOrderDetailInfo>>

    /**
     * Returns ReturnAllResultVo rather than an order detail. Code that refunds everything must
     * read that result type, not CateringOrderDetailInfo.
     */
    @PUT("qrcode/meal/order/refundall/v1")
    fun refundAllFoods(@Body request: ReturnAllFoodReq): Observable<BaseResp<ReturnAllResultVo>>

    //更新订单备注号
    @PUT("qrcode/meal/order/update/info")
    fun updateOrderMarkNo(@Body request: UpdateMarkNoReq): Observable<BaseResp<CateringOrderDetailInfo>>

    /**
     * Declines the delivery-platform order identified by orderId, with the details in
     * DenyUberOrderRequest. The Boolean payload carries the server's answer.
     */
    @PUT("qrcode/meal/uber/eats/order/{orderId}/cancel")
    fun denyUberOrder(@Path("orderId") orderId: String, @Body request: DenyUberOrderRequest): Observable<BaseResp<Boolean>>

    /**
     * The counterpart of denyUberOrder on the same order path. It sends no body, so acceptance
     * needs nothing beyond the orderId.
     */
    @PUT("qrcode/meal/uber/eats/order/{orderId}/accept")
    fun acceptUberOrder(@Path("orderId") orderId: String): Observable<BaseResp<Boolean>>

    //二维码订单退货
    @POST("https://platform.gatewayone.example/public/service/qrcode/qrCodeRefund")
    fun refundQrcodeOrder(@Body request: ReturnQrcodeOrderReq): Observable<BaseResp<String>>

    /**
     * Fetches the printer configuration list. It takes no filter, so the scope of the list is
     * decided on the server side.
     */
    @GET("qrcode/meal/printmanager")
    fun getPrintManagerList(): Observable<BaseResp<List<PrintInfoVo>>>

    /**
     * Uses a full URL and looks up one QR-code order by orderId. It returns the same
     * CardQrcodeInfo type that listQrcodeOrders pages through.
     */
    @GET("https://platform.gatewayone.example/public/service/qrcode/getQrcodeOrderDetail")
    fun getQrcodeOrderDetail(@Query("orderId") orderId: String): Observable<BaseResp<CardQrcodeInfo>>

    //修改公共开关配置
    @PUT("v1/ume/pos/app/commonConfig/changeSwitch")
    fun changeCommonSwitch(@Body request: ClearZeroSetReq): Observable<BaseResp<ClearZeroSetReq>>

    /**
     * Pages with pageNo and pageSize, and returns ListData rather than a bare List like
     * listOrders. The parameters are non-null Strings, so every filter key is always present in
     * the query string and callers must supply a value for each.
     */
    @GET("https://platform.gatewayone.example/public/service/qrcode/getQrcodeOrderList")
    fun listQrcodeOrders(
        @Query("braId") braId: String, @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int, @Query("createdTime") createdTime: String,
        @Query("orderNo") orderNo: String, @Query("keyWord") keyWord: String
    ): Observable<BaseResp<ListData<CardQrcodeInfo>>>


    //商家回复评论
    @POST("v1/ume/pos/app/comment/merReply")
    fun replyComment(@Body request: CommentReplyRequst): Observable<BaseResp<EvalListBean>>

    //商家回复评论申诉
    @POST("v1/ume/pos/app/comment/appeal")
    fun appealComment(@Body request: CommentAppealRequst): Observable<BaseResp<EvalListBean>>

    //餐饮评价列表
    @POST("qrcode/meal/comment/list")
    fun listOrderComments(@Body request: ListReq): Observable<BaseResp<ListData<OrderCommentInfo>>>

    //商家查询评论列表
    @GET("v1/ume/pos/app/comment/list")
    fun listMerchantComments(@Query("merchantReplyStatus") merchantReplyStatus: String,
                             @Query("pageNo") pageNo: Int,
                             @Query("pageSize") pageSize: Int): Observable<BaseResp<EvalListBean>>


    /**
     * Sends all eight query keys on every call because none of the parameters are nullable. The
     * result is a plain List, so any paging information beyond the items themselves is not visible
     * to the caller.
     */
    @GET("v1/ume/pos/app/order")
    fun listOrders(
        @Query("keyWord") keyWord: String, @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int, @Query("orderNo") orderNo: String,
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("orderStatus") orderStatus: String, @Query("orderFrom") orderFrom: String
    ): Observable<BaseResp<List<OrderInfo>>>

    //售后订单列表
    @GET("v1/ume/pos/app/order/afterSale")
    fun listAfterSaleOrders(
        @Query("keyWord") keyWord: String,
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("returnNo") returnNo: String,
        @Query("returnStatus") returnStatus: String
    ): Observable<BaseResp<List<AfterSaleOrderInfo>>>

    //Link订单功能
    @GET("v1/ume/pos/app/link/order")
    fun listLinkOrders(
        @Query("txnNo") txnNo: String, @Query("startDate") startDate: String,
        @Query("endDate") endDate: String, @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<List<LinkOrderInfo>>>

    /**
     * Detail lookup for an entry from listLinkOrders, keyed by orderNo in the path and returning
     * LinkOrderDetailInfo.
     */
    @GET("v1/ume/pos/app/link/order/{orderNo}")
    fun getLinkOrderDetail(@Path("orderNo") orderNo: String): Observable<BaseResp<LinkOrderDetailInfo>>


    /**
     * Sends every argument as a query parameter on a POST to an external map host. It returns
     * Observable<String> without a BaseResp wrapper, so the Retrofit instance needs a converter
     * that can produce a raw String body.
     */
    @POST("https://emap.presco.com.tw/c2cemapm-u.ashx")
    fun fetchEmapPage(@Query("tempvar") tempvar: String, @Query("url") url: String,
                      @Query("showtype") showtype: String, @Query("eshopid") eshopid: String
    ): Observable<String>


    /**
     * The paged variant that filters by orderStatus and orderType. It returns the same
     * OrderInfoData wrapper as getCateringSaleList, so both can feed the same parsing code.
     */
    @GET("qrcode/meal/sale/list/v2")
    fun getCateringSaleListV2(@Query("orderStatus") orderStatus: String, @Query("orderType") orderType: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<OrderInfoData>>


    /**
     * The unpaged variant, selected by orderId and orderType rather than by status and page.
     */
    @GET("qrcode/meal/sale/list")
    fun getCateringSaleList(@Query("orderId") orderId: String, @Query("orderType") orderType: String): Observable<BaseResp<OrderInfoData>>


    //查询餐饮订单详情
    @GET("qrcode/meal/order/{orderId}")
    fun getCateringOrderDetail(@Path("orderId") orderId: String): Observable<BaseResp<CateringOrderDetailInfo>>


    @Multipart
    @POST("v1/ume/pos/file/upload")
    fun uploadFile(@Part file: MultipartBody.Part): Observable<BaseResp<String>>


    /**
     * 卡券功能
     */
    //获取当前用户可用优惠券
    @POST("public/service/mycoupon/order/usable")
    fun queryUsableMemberCoupons(@Body request: ScanCodeReq): Observable<BaseResp<ScanMemberCouponRsp>>

    //查询订单支付状态
    @POST("https://openapi.gatewayone.example/paygate/service/public/order/query")
    fun queryCardPayOrder(@Body request: ScanPayReq): Observable<BaseResp<CardPayResponse>>


    //扫码支付
    @POST("https://openapi.gatewaytwo.example/paygate/service/public/scanPay")
    fun scanPay(@Body request: ScanPayReq): Observable<ScanPayRst>

    //取消发票
    @POST("https://openapi.gatewaytwo.example/invoice/cancelInvoice")
    fun cancelInvoice(@Body request: CanacelInvoiceReq): Observable<InvoiceBaseResp<List<InvoiceUploadRsp>>>

    //支付
    @POST("https://openapi.gatewayone.example/paygate/service/public/pay/index")
    fun payIndex(@Body request: ScanPayReq): Observable<BaseResp<PayResponse>>


    //银行卡识别,返回字符串
    @POST("https://platform.gatewayone.example/public/service/idcard/bank")
    fun recognizeBankCard(@Body request: AutoRecognitionCardRequest): Observable<BaseResp<String>>


    //获取桌位列表
    @GET("qrcode/meal/table/list")
    fun getTableList(): Observable<BaseResp<List<OrderTableInfo>>>

    //获取桌位区域列表
    @GET("qrcode/meal/table/partition")
    fun getTablePartitions(): Observable<BaseResp<List<TableAreaInfo>>>


    //获取团购优惠/自动抹零数据
    @GET("qrcode/meal/discount")
    fun getCateringDiscounts(): Observable<BaseResp<List<CateringDiscountInfo>>>

    //提交优惠数据
    @POST("qrcode/meal/discount")
    fun applyDiscount(@Body request: DiscountRequest): Observable<BaseResp<String>>

    //传订单号 获取发票数据
    @GET("v1/ume/pos/app/invoice/detail/{orderNo}")
    fun getInvoiceDetail(@Path("orderNo") orderNo: String): Observable<BaseResp<NetInvoiceInfo>>

    /**
     * Shares the orderNo key with getInvoiceDetail but returns InvoiceDescibeMsg, a description of
     * the order's invoice rather than the full NetInvoiceInfo.
     */
    @GET("v1/ume/pos/app/invoice/order/{orderNo}")
    fun getInvoiceOrderDescription(@Path("orderNo") orderNo: String): Observable<BaseResp<InvoiceDescibeMsg>>


    /**
     * Uses a full URL and looks up by invoiceNumber. It returns one InvoiceDetailForCateringInfo,
     * whereas getCateringInvoiceDetails returns a list keyed by orderId.
     */
    @GET("https://platform.gatewayone.example/public/service/qrcode/getInvoiceOrderDetail")
    fun getInvoiceOrderDetailByNumber(@Query("invoiceNumber") invoiceNumber: String): Observable<BaseResp<InvoiceDetailForCateringInfo>>

    //餐饮所有接口

    @GET("qrcode/meal/product/all")
    fun getMenuFoods(@Query("menu") menu: String): Observable<BaseResp<MenuFoodsInfo>>

    //套餐商品详情
    @GET("qrcode/meal/package/{productId}")
    fun getCateringPackage(@Path("productId") productId: String): Observable<BaseResp<CateringGoodInfo>>

    /**
     * Merges tables using MergeOrderRequest and returns the resulting OrderTableInfo, the same
     * table type that getTableList yields.
     */
    @PUT("qrcode/meal/order/merge/table")
    fun mergeCateringTable(@Body request: MergeOrderRequest): Observable<BaseResp<OrderTableInfo>>

    /**
     * The target table goes in the TableCodeReq body and the order in the path. The response is
     * typed as CateringGoodInfo, so callers must read that type and not an order detail.
     */
    @PUT("qrcode/meal/order/changeTable/{orderId}")
    fun changeCateringTable(@Path("orderId") orderId: String, @Body table: TableCodeReq): Observable<BaseResp<CateringGoodInfo>>

    /**
     * A general operation endpoint driven by CommitOrderReq. Its effect depends on the request
     * contents, and it returns the updated catering order detail.
     */
    @POST("qrcode/meal/order/operator")
    fun operateCateringOrder(@Body request: CommitOrderReq): Observable<BaseResp<CateringOrderDetailInfo>>

    /**
     * A GET that carries orderId in the path and returns only a String payload.
     */
    @GET("qrcode/meal/read/order/{orderId}")
    fun readCateringOrder(@Path("orderId") orderId: String): Observable<BaseResp<String>>

    //确认订单
    @PUT("qrcode/meal/order/confirm")
    fun confirmCateringOrder(@Body request: OrderIdReq): Observable<BaseResp<String>>

    /**
     * Splits a catering order as described by ChangeFoodReq. Only a String payload comes back, so
     * callers that need the resulting orders must fetch them separately.
     */
    @PUT("qrcode/meal/order/split")
    fun splitCateringOrder(@Body request: ChangeFoodReq): Observable<BaseResp<String>>

    /**
     * Confirms a queued order using RangeOrderConfrimReq and returns a String payload, like
     * confirmCateringOrder.
     */
    @PUT("qrcode/meal/order/queue/confirm")
    fun confirmQueueOrder(@Body request: RangeOrderConfrimReq): Observable<BaseResp<String>>


    /**
     * Shares verb and path with finishCateringPayment. The body type (FinishOrderRequest here,
     * PayOrderForCateringReq there) and the return payload (String here, order detail there) are
     * what differ.
     */
    @PUT("qrcode/meal/order/finish")
    fun finishCateringOrder(@Body request: FinishOrderRequest): Observable<BaseResp<String>>

    /**
     * Pairs with getPrintTaskList: tasks read from that list are reported back here through
     * UpdateOrderPrintReq.
     */
    @PUT("qrcode/meal/print/task/updateStatus")
    fun updatePrintTaskStatus(@Body request: UpdateOrderPrintReq): Observable<BaseResp<String>>

    //查询打印任务列表
    @GET("qrcode/meal/print/task/list")
    fun getPrintTaskList(): Observable<BaseResp<List<SimpleOrderInfo>>>

    /**
     * Uses the same request type as scanCouponForOrder but a different path. The two responses
     * share the ScanMemberCouponRsp shape, so one handler can parse both.
     */
    @POST("qrcode/meal/order/scan/member")
    fun scanMemberForOrder(@Body request: FnbScanMemberReq): Observable<BaseResp<ScanMemberCouponRsp>>

    /**
     * Uses FnbUseMemberReq, as releaseOrderCoupon and cancelMemberOnOrder do. All three return the
     * recalculated CateringOrderDetailInfo, so the order totals shown can be refreshed from the
     * response.
     */
    @POST("qrcode/meal/order/choose/coupon")
    fun chooseOrderCoupon(@Body request: FnbUseMemberReq): Observable<BaseResp<CateringOrderDetailInfo>>

    /**
     * Removes the member from the order and returns the updated detail, in the same shape as
     * chooseOrderCoupon.
     */
    @POST("qrcode/meal/order/cancel/member")
    fun cancelMemberOnOrder(@Body request: FnbUseMemberReq): Observable<BaseResp<CateringOrderDetailInfo>>


    /**
     * Cancelling is a PUT on a cancel sub-path, separate from deleteCateringOrder. Both return
     * only a String payload.
     */
    @PUT("qrcode/meal/order/cancel/{orderId}")
    fun cancelCateringOrder(@Path("orderId") orderId: String): Observable<BaseResp<String>>

    /**
     * A DELETE on the same path that getCateringOrderDetail reads with GET, so the HTTP verb alone
     * decides whether the order is fetched or removed.
     */
    @DELETE("qrcode/meal/order/{orderId}")
    fun deleteCateringOrder(@Path("orderId") orderId: String): Observable<BaseResp<String>>

    //支付接口

    @POST("qrcode/meal/order/pay/cash/v1")
    fun payCateringByCash(@Body request: PayOrderForCateringReq): Observable<BaseResp<CateringOrderDetailInfo>>

    /**
     * The catering scan payment goes through the catering service, unlike scanPay, which calls the
     * payment gateway directly and returns an unwrapped ScanPayRst.
     */
    @POST("qrcode/meal/order/scanpay")
    fun scanPayCatering(@Body request: ScanPayForCateringReq): Observable<BaseResp<CateringOrderDetailInfo>>


    /**
     * Same verb and path as finishCateringOrder but with a payment request body. It returns the
     * full order detail instead of a String, so callers can show the paid state right away.
     */
    @PUT("qrcode/meal/order/finish")
    fun finishCateringPayment(@Body request: PayOrderForCateringReq): Observable<BaseResp<CateringOrderDetailInfo>>

    //餐饮发票详情
    @GET("qrcode/meal/invoice/detail/{orderId}")
    fun getCateringInvoiceDetails(@Path("orderId") orderId: String): Observable<BaseResp<List<InvoiceDetailForCateringInfo>>>


}

/*
 * Declares the HTTP endpoints for petty cash, menus, discounts, products, tables, printers,
 * shifts, reports, users and related settings. Each method maps one verb and path to an RxJava
 * Observable of a response wrapper. Retrofit generates the implementation from the annotations.
 * The base URL, converter and call adapter come from wherever that Retrofit instance is built.
 * Most paths are relative to that base URL, three name a full URL and one starts with a slash.
 * Results arrive either as BaseResp around one value or list, or as BaseCommonListResp, so callers
 * unwrap by the declared type.
 */
package com.braranor.umebiz.data.api

import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.AbnormalData
import com.braranor.baselibrary.data.protocol.AddZoonDivisionRequest
import com.braranor.baselibrary.data.protocol.AllGoodsListBean
import com.braranor.baselibrary.data.protocol.BaseCommonListResp
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.CashoutData
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryOrderRequest
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.ChannelItem
import com.braranor.baselibrary.data.protocol.CodeRequest
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.CustomPayWayRequest
import com.braranor.baselibrary.data.protocol.DailyRecordHistory
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.DelRoleRequest
import com.braranor.baselibrary.data.protocol.DiscountDetailData
import com.braranor.baselibrary.data.protocol.DiscountRelatedData
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.data.protocol.DishData
import com.braranor.baselibrary.data.protocol.FoodAttr
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.data.protocol.HandoverRefundBean
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.LogoutReq
import com.braranor.baselibrary.data.protocol.McheckHistoryData2
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.ModifyRoleRequest
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.OrderRecordListBean
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.PackageRequest
import com.braranor.baselibrary.data.protocol.PayChannelInfo
import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PostBespeaktimeRequest
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.PushResponseReq
import com.braranor.baselibrary.data.protocol.QRCodeBean
import com.braranor.baselibrary.data.protocol.RefundProductBean
import com.braranor.baselibrary.data.protocol.ReserveTimeBean
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.data.protocol.ShiftHistory
import com.braranor.baselibrary.data.protocol.StockBean
import com.braranor.baselibrary.data.protocol.SummaryDetail
import com.braranor.baselibrary.data.protocol.TableRequest
import com.braranor.baselibrary.data.protocol.TasteCategoryRequest
import com.braranor.baselibrary.data.protocol.TimeMenuRequest
import com.braranor.baselibrary.data.protocol.UnprintTaskInfoData
import com.braranor.baselibrary.data.protocol.UnreadOrderData
import com.braranor.baselibrary.data.protocol.UpdateOrderPrintReq
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.umebiz.data.bean.OpenCashBoxListResponse
import com.braranor.umebiz.data.bean.OpenCashBoxRequest
import com.braranor.umebiz.data.bean.OpenCashBoxResponse
import com.braranor.umebiz.data.bean.PutDailyRequest
import com.braranor.umebiz.data.protocol.AddPettyCashRequest
import com.braranor.umebiz.data.protocol.AddRoleRequest
import com.braranor.umebiz.data.protocol.AppUpdateMsgInfo
import com.braranor.umebiz.data.protocol.BaseNewListResponse
import com.braranor.umebiz.data.protocol.BookkeepingBean
import com.braranor.umebiz.data.protocol.DelPrinterOrderRequest
import com.braranor.umebiz.data.protocol.ExportDataReq
import com.braranor.umebiz.data.protocol.IncomeAndExpenditureRecordItem
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OpenTasteItemRequest
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.data.protocol.PackageSimpleInfo
import com.braranor.umebiz.data.protocol.Page
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.data.protocol.PrinterRequest
import com.braranor.umebiz.data.protocol.ResponMsgReq
import com.braranor.umebiz.data.protocol.RevokeRequest
import com.braranor.umebiz.data.protocol.SendEmailRequest
import com.braranor.umebiz.data.protocol.UploadTokenReq
import com.braranor.umebiz.data.protocol.UploadTokenReq2
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.data.protocol.ValidatePettyCashRequest
import com.braranor.umebiz.data.protocol.ValidatePettyCashResponse
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.data.protocol.UserInfo

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import rx.Observable

/**
 * 餐饮端API
 */
interface CateringApi {

    /**
     * A POST with no body parameter, so Retrofit sends an empty body. The reply is typed as a
     * user-info wrapper, while the other logout call further down posts a LogoutReq and returns a
     * string.
     */
    @POST("v1/ume/pos/logout")
    fun posLogout(): Observable<BaseResp<UserInfo>>

    /**
     * recordId is a String here but an Int in invalidatePettyCash. For ("12", 1, 20) the query is
     * recordId=12&pageNum=1&pageSize=20, in parameter order.
     */
    @GET("qrcode/meal/pettyCash/query/daily/record")
    fun getDailyRecords(
        @Query("recordId") recordId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<BaseNewListResponse<Page>>>


    /**
     * The time strings are passed through untouched, so whatever format the caller builds is what
     * the server must parse. Both are non-null and are always sent.
     */
    @GET("qrcode/meal/pettyCash/query/daily")
    fun getDailyPettyCash(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<BaseNewListResponse<IncomeAndExpenditureRecordItem>>>

    /**
     * cashType is sent as a decimal number. The result is a single BookkeepingBean rather than a
     * paged list, even though paging values are passed.
     */
    @GET("qrcode/meal/pettyCash/query")
    fun queryPettyCash(
        @Query("cashType") cashType: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<BookkeepingBean>>

    @POST("qrcode/meal/pettyCash/add")
    fun addPettyCash(@Body request: AddPettyCashRequest): Observable<BaseResp<String>>

    /**
     * The record id is an Int path segment, so 57 yields pettyCash/invalid/57. The RevokeRequest
     * body carries the remaining fields.
     */
    @PUT("qrcode/meal/pettyCash/invalid/{recordId}")
    fun invalidatePettyCash(
        @Path("recordId") recordId: Int,
        @Body request: RevokeRequest
    ): Observable<BaseResp<String>>

    /**
     * Unlike the other petty-cash writes, this one returns a typed ValidatePettyCashResponse
     * instead of a plain string.
     */
    @POST("qrcode/meal/pettyCash/validate")
    fun validatePettyCash(@Body request: ValidatePettyCashRequest): Observable<BaseResp<ValidatePettyCashResponse>>

    /**
     * The four time-menu calls share one path and differ by verb. GET lists, POST creates, and PUT
     * and DELETE add the menu id as a segment.
     */
    @GET("qrcode/meal/timemenu")
    fun getTimeMenus(): Observable<BaseCommonListResp<FoodTimeMenuBean>>

    @POST("qrcode/meal/timemenu")
    fun addTimeMenu(@Body request: TimeMenuRequest): Observable<BaseResp<String>>

    /**
     * menuId is URL-encoded as a single path segment, so reserved characters such as a slash are
     * escaped rather than splitting the path.
     */
    @PUT("qrcode/meal/timemenu/{menuId}")
    fun updateTimeMenu(
        @Path("menuId") menuId: String,
        @Body request: TimeMenuRequest
    ): Observable<BaseResp<String>>

    @DELETE("qrcode/meal/timemenu/{menuId}")
    fun deleteTimeMenu(@Path("menuId") menuId: String): Observable<BaseResp<String>>

    /**
     * This list comes wrapped in BaseResp<List>, not BaseCommonListResp like most list
     * endpoints here.
     */
    @GET("v1/ume/pos/app/payChannel")
    fun getPayChannels(): Observable<BaseResp<List<PayChannelInfo>>>

    /**
     * This endpoint pages with pageNo, while others here use pageNum. Copying a signature between
     * them changes the query key the server sees.
     */
    @GET("qrcode/meal/sale/list")
    fun getSaleOrders(
        @Query("orderStatus") orderStatus: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<OrderInfoData>>

    /**
     * Unlike time menus, discount update and delete carry the identity in the DiscountRequest
     * body, not in the path.
     */
    @GET("qrcode/meal/discount")
    fun getDiscounts(): Observable<BaseCommonListResp<CateringDiscountInfo>>

    @POST("qrcode/meal/discount")
    fun addDiscount(@Body request: DiscountRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/discount")
    fun updateDiscount(@Body request: DiscountRequest): Observable<BaseResp<String>>

    @HTTP(method = "DELETE", path = "qrcode/meal/discount", hasBody = true)
    fun deleteDiscount(@Body request: DiscountRequest): Observable<BaseResp<String>>

    /**
     * The path is product/list/all, distinct from product/all used by getAllProducts, and the two
     * return different types.
     */
    @GET("qrcode/meal/product/list/all")
    fun getAllGoods(): Observable<BaseResp<AllGoodsListBean>>

    /**
     * PackageRequest is also the body for addProduct and updateProduct, which post to the product
     * path instead of the package path.
     */
    @POST("qrcode/meal/package")
    fun addPackage(@Body request: PackageRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/package")
    fun updatePackage(@Body request: PackageRequest): Observable<BaseResp<String>>

    /**
     * This deletes under the package path with a productId segment, whereas deleteProduct uses
     * product/{productId}.
     */
    @DELETE("qrcode/meal/package/{productId}")
    fun deletePackage(@Path("productId") productId: String): Observable<BaseResp<String>>

    /**
     * A null menu omits the query entirely, giving bare product/all. A value "m1" yields
     * product/all?menu=m1.
     */
    @GET("qrcode/meal/product/all")
    fun getAllProducts(@Query("menu") menu: String?): Observable<BaseResp<MenuFoodsInfo>>

    /**
     * Create and update use table/v1, but deleteTable sends a body-carrying DELETE to plain table.
     * Both listing calls also use plain table.
     */
    @POST("qrcode/meal/table/v1")
    fun addTable(@Body request: TableRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/table/v1/{tableId}")
    fun updateTable(
        @Path("tableId") tableId: String,
        @Body request: TableRequest
    ): Observable<BaseResp<String>>

    /**
     * The partition path is shared with addZoon (POST) and with updateZoon and deleteZoon, which
     * append the id.
     */
    @GET("qrcode/meal/table/partition")
    fun getTablePartitions(): Observable<BaseCommonListResp<ZoonDivisionBean>>

    /**
     * The page comes back as ListData inside BaseResp, not BaseCommonListResp. Paging uses
     * pageNum.
     */
    @GET("qrcode/meal/report/product/day")
    fun getProductReport(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<FoodAttr>>>

    /**
     * getCategoryList further down declares the identical GET, query and return type, so both
     * build the same request.
     */
    @GET("qrcode/meal/category")
    fun getCategories(): Observable<BaseCommonListResp<CategoryBean>>

    @POST("qrcode/meal/category")
    fun addCategory(@Body request: CategoryRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/category/{categoryId}")
    fun updateCategory(
        @Path("categoryId") categoryId: String,
        @Body request: CategoryRequest
    ): Observable<BaseResp<String>>

    /**
     * The literal segment order makes this a different URL from category/{categoryId} for any
     * other id.
     */
    @PUT("qrcode/meal/category/order")
    fun sortCategories(@Body request: CategoryOrderRequest): Observable<BaseResp<String>>

    @GET("qrcode/meal/category")
    fun getCategoryList(): Observable<BaseCommonListResp<CategoryBean>>

    @DELETE("qrcode/meal/category/{categoryId}")
    fun deleteCategory(@Path("categoryId") categoryId: String): Observable<BaseResp<String>>

    @Multipart
    @POST("qrcode/meal/applog/upload")
    fun uploadAppLog(@Part file: MultipartBody.Part): Observable<BaseResp<String>>

    @Multipart
    @POST("qrcode/meal/upload")
    fun uploadFile(@Part file: MultipartBody.Part): Observable<BaseResp<String>>

    /**
     * Each PartMap entry becomes a separate part named by its key, beside the file part. This
     * public/service path resolves against the base URL, unlike the public/service calls below
     * that give a full URL.
     */
    @Multipart
    @POST("public/service/applog/upload")
    fun uploadPublicAppLog(
        @Part file: MultipartBody.Part,
        @PartMap params: Map<String, RequestBody>
    ): Observable<BaseResp<PackageSimpleInfo>>

    /**
     * recordId is required. A null endTime drops that query key, so the request then carries only
     * pageNo, pageSize and recordId.
     */
    @GET("qrcode/meal/shift/getOrderList")
    fun getShiftOrderList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("recordId") recordId: String,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<OrderRecordListBean>>

    /**
     * The leading slash makes Retrofit resolve this against the host root. Any path segments in
     * the base URL are dropped here but kept for the other relative paths.
     */
    @GET("/qrcode/meal/shift/getShiftRecord")
    fun getShiftRecord(
        @Query("operatorCode") operatorCode: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<HandOverDataForCatering>>

    @PUT("qrcode/meal/shift/createShiftRecord")
    fun createShiftRecord(
        @Query("operatorCode") operatorCode: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<HandOverDataForCatering>>

    /**
     * The operator code goes into the path while the PutDailyRequest goes in the body. Both must
     * be supplied.
     */
    @PUT("qrcode/meal/daily/createDailyCheck/v2/{operatorCode}")
    fun createDailyCheck(@Path("operatorCode") operatorCode: String, @Body request: PutDailyRequest): Observable<BaseResp<CheckDataForCatering>>

    @GET("qrcode/meal/bespeaktime")
    fun getBespeakTimes(): Observable<BaseCommonListResp<ReserveTimeBean>>

    @POST("qrcode/meal/bespeaktime")
    fun addBespeakTime(@Body request: PostBespeaktimeRequest): Observable<BaseResp<String>>

    /**
     * Update uses PUT on the collection path with no id segment, so the record is identified only
     * by fields in the body.
     */
    @PUT("qrcode/meal/bespeaktime")
    fun updateBespeakTime(@Body request: PostBespeaktimeRequest): Observable<BaseResp<String>>

    /**
     * A null codeStatus omits the query key and the request becomes bare qrcode/meal/code.
     */
    @GET("qrcode/meal/code")
    fun getCodes(@Query("codeStatus") codeStatus: String?): Observable<BaseCommonListResp<QRCodeBean>>

    @POST("qrcode/meal/code")
    fun addCode(@Body request: CodeRequest): Observable<BaseResp<String>>

    /**
     * A PUT with only a path segment, sent with an empty body.
     */
    @PUT("qrcode/meal/code/disable/{codeId}")
    fun disableCode(@Path("codeId") codeId: String): Observable<BaseResp<String>>

    @DELETE("qrcode/meal/code/{codeId}")
    fun deleteCode(@Path("codeId") codeId: String): Observable<BaseResp<String>>

    /**
     * getSummaryDetail uses the same path without any query, so only this variant sends a time
     * range.
     */
    @GET("qrcode/meal/summary")
    fun getSummary(@Query("beginTime") beginTime: String, @Query("endTime") endTime: String): Observable<BaseResp<SummaryDetail>>

    @GET("qrcode/meal/summary")
    fun getSummaryDetail(): Observable<BaseResp<SummaryDetail>>

    @GET("qrcode/meal/count/unread/order/v1")
    fun getUnreadOrderCount(): Observable<BaseResp<UnreadOrderData>>

    /**
     * Taste categories are parsed into the same CategoryBean list type as menu categories.
     */
    @GET("qrcode/meal/tasteCategory")
    fun getTasteCategories(): Observable<BaseCommonListResp<CategoryBean>>

    @POST("qrcode/meal/tasteCategory")
    fun addTasteCategory(@Body request: TasteCategoryRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/tasteCategory/{tasteCategoryId}")
    fun updateTasteCategory(
        @Path("tasteCategoryId") tasteCategoryId: String,
        @Body request: TasteCategoryRequest
    ): Observable<BaseResp<String>>

    /**
     * The single-item GET returns a FormatTypeBean, a different shape from the entries in the list
     * call.
     */
    @GET("qrcode/meal/tasteCategory/{tasteCategoryId}")
    fun getTasteCategoryFormat(@Path("tasteCategoryId") tasteCategoryId: String): Observable<BaseResp<FormatTypeBean>>

    @DELETE("qrcode/meal/tasteCategory/{tasteCategoryId}")
    fun deleteTasteCategory(@Path("tasteCategoryId") tasteCategoryId: String): Observable<BaseResp<String>>

    /**
     * The body is a bare list of strings in the caller's order, with no wrapping object. The same
     * holds for the other sort calls and the hot-list add and delete.
     */
    @POST("qrcode/meal/tasteCategory/sort")
    fun sortTasteCategories(@Body request: List<String>): Observable<BaseResp<String>>

    /**
     * Taste items reuse TasteCategoryRequest as their body type for both create and update.
     */
    @POST("qrcode/meal/tasteItem")
    fun addTasteItem(@Body request: TasteCategoryRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/tasteItem/{tasteItemId}")
    fun updateTasteItem(
        @Path("tasteItemId") tasteItemId: String,
        @Body request: TasteCategoryRequest
    ): Observable<BaseResp<String>>

    /**
     * A PUT on the literal segment start, with the target described by OpenTasteItemRequest in the
     * body.
     */
    @PUT("qrcode/meal/tasteItem/start")
    fun startTasteItem(@Body request: OpenTasteItemRequest): Observable<BaseResp<String>>

    @DELETE("qrcode/meal/tasteItem/{tasteItemId}")
    fun deleteTasteItem(@Path("tasteItemId") tasteItemId: String): Observable<BaseResp<String>>

    @POST("qrcode/meal/tasteItem/sort")
    fun sortTasteItems(@Body request: List<String>): Observable<BaseResp<String>>

    @GET("qrcode/meal/printdevice/list")
    fun getPrinterDevices(): Observable<BaseCommonListResp<PrinterDeviceBean>>

    @POST("qrcode/meal/printdevice")
    fun addPrinterDevice(@Body request: PrinterRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/printdevice/{deviceId}")
    fun updatePrinterDevice(
        @Body request: PrinterRequest,
        @Path("deviceId") deviceId: String
    ): Observable<BaseResp<String>>

    @DELETE("qrcode/meal/printdevice/{deviceId}")
    fun deletePrinterDevice(@Path("deviceId") deviceId: String): Observable<BaseResp<String>>

    @GET("qrcode/meal/printdevice/info")
    fun getPrinterInfo(): Observable<BaseCommonListResp<PrinterInfoBean>>

    @PUT("qrcode/meal/print/task/updateStatus")
    fun updatePrintStatus(@Body request: UpdateOrderPrintReq): Observable<BaseResp<String>>

    /**
     * Returns a plain list inside BaseResp rather than BaseCommonListResp.
     */
    @GET("qrcode/meal/print/task/byOrder")
    fun getPrintTasksByOrder(@Query("orderId") orderId: String): Observable<BaseResp<List<PrintTaskInfo>>>

    /**
     * A full URL in the annotation overrides the configured base URL. The query key is appPackage,
     * filled from the Kotlin parameter packageId. Null braId or merId values are left out of the
     * query.
     */
    @GET("http://platform.service.example/public/service/app/version")
    fun getAppVersion(
        @Query("appPackage") packageId: String,
        @Query("appVersion") appVersion: String,
        @Query("braId") braId: String?,
        @Query("merId") merId: String?
    ): Observable<BaseResp<AppUpdateMsgInfo>>

    @POST("v1/ume/pos/firebase/token")
    fun uploadFirebaseToken(@Body request: UploadTokenReq): Observable<BaseResp<String>>

    /**
     * The token becomes a single encoded path segment, so characters such as a slash are
     * percent-escaped rather than adding segments.
     */
    @DELETE("v1/ume/pos/firebase/token/{token}")
    fun deleteFirebaseToken(@Path("token") token: String): Observable<BaseResp<String>>

    /**
     * This uses a different path and body type from uploadFirebaseToken. Each call reaches only
     * its own endpoint.
     */
    @POST("qrcode/meal/firebase/token")
    fun uploadMealToken(@Body request: UploadTokenReq2): Observable<BaseResp<String>>

    /**
     * getPermissionList below hits the same path with no roleId, so the two differ only by that
     * query key.
     */
    @GET("qrcode/meal/permission")
    fun getPermissions(@Query("roleId") roleId: String): Observable<BaseCommonListResp<PermissionBean>>

    @GET("qrcode/meal/permission")
    fun getPermissionList(): Observable<BaseCommonListResp<PermissionBean>>

    /**
     * Roles are created with ModifyRoleRequest, while addUser takes a type named AddRoleRequest.
     * Check which body each endpoint expects before changing either.
     */
    @POST("qrcode/meal/role")
    fun addRole(@Body request: ModifyRoleRequest): Observable<BaseResp<String>>

    @GET("qrcode/meal/role")
    fun getRoles(@Query("merId") merId: String): Observable<BaseCommonListResp<RoleBean>>

    @PUT("qrcode/meal/role/{roleId}")
    fun updateRole(
        @Path("roleId") roleId: String,
        @Body request: ModifyRoleRequest
    ): Observable<BaseResp<String>>

    @HTTP(method = "DELETE", path = "qrcode/meal/role/{roleId}", hasBody = true)
    fun deleteRole(
        @Path("roleId") roleId: String,
        @Body request: DelRoleRequest
    ): Observable<BaseResp<String>>

    @POST("qrcode/meal/user")
    fun addUser(@Body request: AddRoleRequest): Observable<BaseResp<String>>

    /**
     * The body is a UserBean, the same type that getUsers returns, so a fetched item can be sent
     * back after editing.
     */
    @PUT("qrcode/meal/user/{userId}")
    fun updateUser(
        @Path("userId") userId: String,
        @Body request: UserBean
    ): Observable<BaseResp<String>>

    @DELETE("qrcode/meal/user/{userId}")
    fun deleteUser(@Path("userId") userId: String): Observable<BaseResp<String>>

    /**
     * pageSize is declared before pageNum, so getUsers(20, 1) sends pageSize=20&pageNum=1.
     * Swapping positional arguments silently swaps their meaning.
     */
    @GET("qrcode/meal/user")
    fun getUsers(
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int
    ): Observable<BaseCommonListResp<UserBean>>

    /**
     * The Boolean is written as true or false in the query, on the same path as getUsers.
     */
    @GET("qrcode/meal/user")
    fun getAllUsers(
        @Query("isAll") isAll: Boolean
    ): Observable<BaseCommonListResp<UserBean>>

    @POST("qrcode/meal/advanced/option")
    fun addOption(@Body request: OptionRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/advanced/option/{optionId}")
    fun updateOption(
        @Path("optionId") optionId: String,
        @Body request: OptionRequest
    ): Observable<BaseResp<String>>

    @GET("qrcode/meal/advanced/option/list")
    fun getOptionList(): Observable<BaseResp<List<NewOptionVo>>>

    /**
     * Each map entry becomes one query parameter, so mapOf("k" to "v") yields ?k=v. The Kotlin
     * type keeps keys and values non-null. One NewOptionVo comes back, against a list from
     * getOptionList.
     */
    @GET("qrcode/meal/advanced/option")
    fun getOptions(@QueryMap params: Map<String, String>): Observable<BaseResp<NewOptionVo>>

    @GET("v1/ume/pos/app/printNoteConfig/{noteCode}")
    fun getPrintNoteConfig(@Path("noteCode") noteCode: String): Observable<BaseResp<PickingTicketModel>>

    /**
     * endTime is non-null here and is always sent, unlike several other shift queries that accept
     * null.
     */
    @GET("qrcode/meal/daily/getNotDailyShiftList/v2")
    fun getNotDailyShiftList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<ShiftHistory>>

    /**
     * A full URL bypasses the base URL. The result is a bare Int inside BaseResp.
     */
    @GET("http://platform.service.example/public/service/sms/getCurrentSmsRecord")
    fun getSmsRecord(
        @Query("braId") braId: String,
        @Query("platform") platform: String
    ): Observable<BaseResp<Int>>

    /**
     * The query key sent is the annotation's spelling, plateform. The Kotlin parameter name never
     * reaches the server.
     */
    @GET("http://platform.service.example/public/service/member/list")
    fun getMemberList(
        @Query("merId") merId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("plateform") platform: String
    ): Observable<BaseResp<MemberListInfo>>

    /**
     * Null beginTime or endTime values are omitted, so passing both as null sends only the paging
     * keys.
     */
    @GET("qrcode/meal/shift/getShiftList")
    fun getShiftList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("beginTime") beginTime: String?,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<ShiftHistory>>

    @GET("qrcode/meal/daily/dailyList")
    fun getDailyList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<DailyRecordHistory>>

    @GET("qrcode/meal/shift/getRefundOrder")
    fun getRefundOrders(
        @Query("recordId") recordId: String,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<List<HandoverRefundBean>>>

    /**
     * itemStatus fills the path segment and shiftId is sent under the key recordId. For ("1", "9",
     * null) the request is refundProduct/1?recordId=9.
     */
    @GET("qrcode/meal/shift/refund/refundProduct/{itemStatus}")
    fun getRefundProducts(
        @Path("itemStatus") itemStatus: String,
        @Query("recordId") shiftId: String,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<List<RefundProductBean>>>

    /**
     * payWay and recordId are required, and a null endTime is left out.
     */
    @GET("qrcode/meal/shift/getPayList")
    fun getPayList(
        @Query("payWay") payWay: String,
        @Query("recordId") recordId: String,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<List<HandoverRefundBean>>>

    @GET("qrcode/meal/service/alert")
    fun getServiceAlerts(): Observable<BaseResp<List<CallServiceInfo>>>

    @POST("qrcode/meal/report/send/email")
    fun sendReportEmail(@Body request: SendEmailRequest): Observable<BaseResp<String>>

    /**
     * The five export calls share the same time-range query and the ExportDataReq result,
     * differing only in the final path segments.
     */
    @GET("qrcode/meal/report/export/cashier")
    fun exportCashier(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<ExportDataReq>>

    @GET("qrcode/meal/report/export/order")
    fun exportOrders(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<ExportDataReq>>

    @GET("qrcode/meal/report/export/salesProduct")
    fun exportSalesProduct(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<ExportDataReq>>

    @GET("qrcode/meal/report/export/order/product/day")
    fun exportOrderProductDay(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<ExportDataReq>>

    @GET("qrcode/meal/report/export/pettyCash")
    fun exportPettyCash(
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<ExportDataReq>>

    @GET("qrcode/meal/invoice/lovecode")
    fun getLoveCodes(): Observable<BaseResp<List<LoveCodeBean>>>

    @POST("qrcode/meal/table/sort")
    fun sortTables(@Body request: List<String>): Observable<BaseResp<String>>

    /**
     * A GET whose Int flag is a path segment, so ("T1", 1) becomes table/T1/1. The reply is a
     * plain string.
     */
    @GET("qrcode/meal/table/{tableId}/{isDisable}")
    fun getTableStatus(
        @Path("tableId") tableId: String,
        @Path("isDisable") isDisable: Int
    ): Observable<BaseResp<String>>

    @GET("qrcode/meal/table")
    fun getTableList(): Observable<BaseCommonListResp<OrderTableInfo>>

    /**
     * Same path as getTableList, with partitionId added as a query key.
     */
    @GET("qrcode/meal/table")
    fun getTablesByPartition(@Query("partitionId") partitionId: String): Observable<BaseCommonListResp<OrderTableInfo>>

    /**
     * The flag is a String, not a Boolean, so the caller supplies the exact literal that is sent.
     */
    @GET("qrcode/meal/hotlist/product")
    fun getHotListProducts(
        @Query("isReturnNoShow") isReturnNoShow: String
    ): Observable<BaseCommonListResp<CateringGoodInfo>>

    /**
     * The bare id list is posted here, and deleteHotListProduct sends the same shape as a DELETE
     * body to the same path.
     */
    @POST("qrcode/meal/hotlist/product")
    fun addHotListProducts(@Body request: List<String>): Observable<BaseResp<String>>

    @GET("qrcode/meal/invoice/order/report")
    fun getInvoiceReport(
        @Query("beginTime") beginTime: String?,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<InvoiceReportVo>>

    /**
     * All three filters are nullable. With every one null, the request is bare report/stock.
     */
    @GET("qrcode/meal/report/stock")
    fun getStockReport(
        @Query("categoryId") categoryId: String?,
        @Query("productId") productId: String?,
        @Query("reportDate") reportDate: String?
    ): Observable<BaseCommonListResp<StockBean>>

    @GET("qrcode/meal/sale/hot")
    fun getHotDishes(
        @Query("beginTime") beginTime: String?,
        @Query("endTime") endTime: String?,
        @Query("categoryId") categoryId: String?
    ): Observable<BaseResp<DishData>>

    /**
     * returnType fills the path and payWay is a required query. For ("a", 1, 10, "r", null, "p"),
     * endTime is left out of the query.
     */
    @GET("qrcode/meal/shift/getPayOrderList/{returnType}")
    fun getPayOrderList(
        @Path("returnType") returnType: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("recordId") recordId: String,
        @Query("endTime") endTime: String?,
        @Query("payWay") payWay: String
    ): Observable<BaseResp<OrderRecordListBean>>

    /**
     * Shares the path and paging shape of getPayOrderList but takes no payWay.
     */
    @GET("qrcode/meal/shift/getRefundOrderList/{returnType}")
    fun getRefundOrderList(
        @Path("returnType") returnType: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("recordId") recordId: String,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<OrderRecordListBean>>

    /**
     * Each null filter is dropped. An abnormalType of 2 with the rest null sends only
     * abnormalType=2.
     */
    @GET("qrcode/meal/order/abnormal")
    fun getAbnormalOrders(
        @Query("operatorCode") operatorCode: String?,
        @Query("payWay") payWay: String?,
        @Query("abnormalType") abnormalType: Int?,
        @Query("beginTime") beginTime: String?,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<AbnormalData>>

    @POST("qrcode/meal/pushlog")
    fun pushLog(@Body request: PushResponseReq): Observable<BaseResp<String>>

    /**
     * Deletion goes to plain table with the TableRequest in the body, not to the v1 path used for
     * create and update.
     */
    @HTTP(method = "DELETE", path = "qrcode/meal/table", hasBody = true)
    fun deleteTable(@Body request: TableRequest): Observable<BaseResp<String>>

    @GET("qrcode/meal/printmanager")
    fun getPrintManagerList(): Observable<BaseCommonListResp<PrintInfoVo>>

    /**
     * Add, update and delete at this path all send a DelPrinterOrderRequest body, differing only
     * by verb.
     */
    @POST("qrcode/meal/printmanager")
    fun addPrintManager(@Body request: DelPrinterOrderRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/printmanager")
    fun updatePrintManager(@Body request: DelPrinterOrderRequest): Observable<BaseResp<String>>

    /**
     * Same GET path as getPrintManagerList, but the response is parsed as BaseResp<List>
     * rather than BaseCommonListResp. A change to the server payload shape therefore affects these
     * two methods differently.
     */
    @GET("qrcode/meal/printmanager")
    fun getPrintManagerTasks(): Observable<BaseResp<List<PrintInfoVo>>>

    @HTTP(method = "DELETE", path = "qrcode/meal/printmanager", hasBody = true)
    fun deletePrintManager(@Body request: DelPrinterOrderRequest): Observable<BaseResp<String>>

    /**
     * Posts to product/sortproduct, a different path from sortProducts at product/sort, though
     * both send a bare id list.
     */
    @POST("qrcode/meal/product/sortproduct")
    fun sortProductList(@Body request: List<String>): Observable<BaseResp<String>>

    @GET("qrcode/meal/print/task/ids")
    fun getUnprintTaskIds(): Observable<BaseResp<UnprintTaskInfoData>>

    /**
     * Both time bounds are required here, unlike getShiftList.
     */
    @GET("qrcode/meal/day/check")
    fun getDayChecks(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("beginTime") beginTime: String,
        @Query("endTime") endTime: String
    ): Observable<BaseResp<McheckHistoryData2>>

    /**
     * Null operCode, startTime or endTime values are omitted. Paging always goes as pageNum and
     * pageSize.
     */
    @GET("qrcode/meal/cashBox/query")
    fun getCashBoxList(
        @Query("operCode") operCode: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?
    ): Observable<BaseResp<OpenCashBoxListResponse>>

    @POST("qrcode/meal/cashBox/open")
    fun openCashBox(@Body request: OpenCashBoxRequest): Observable<BaseResp<OpenCashBoxResponse>>

    /**
     * All three query values are required and sent as given.
     */
    @GET("qrcode/meal/cashout")
    fun getCashout(
        @Query("beginTime") beginTime: String,
        @Query("endTime") endTime: String,
        @Query("payWay") payWay: String
    ): Observable<BaseResp<CashoutData>>

    /**
     * The path placeholder is named categoryId and fills the segment after package/detail. The
     * result is a list of CateringGoodInfo.
     */
    @GET("qrcode/meal/product/package/detail/{categoryId}")
    fun getFoodPackageDetail(@Path("categoryId") categoryId: String): Observable<BaseCommonListResp<CateringGoodInfo>>

    @POST("qrcode/meal/product")
    fun addProduct(@Body request: PackageRequest): Observable<BaseResp<String>>

    @PUT("qrcode/meal/product/{productId}")
    fun updateProduct(
        @Path("productId") productId: String,
        @Body request: PackageRequest
    ): Observable<BaseResp<String>>

    @DELETE("qrcode/meal/product/{productId}")
    fun deleteProduct(@Path("productId") productId: String): Observable<BaseResp<String>>

    @POST("qrcode/meal/product/sort")
    fun sortProducts(@Body request: List<String>): Observable<BaseResp<String>>

    /**
     * Search is a POST whose body is a CategoryRequest, the same type used to create and update
     * categories.
     */
    @POST("qrcode/meal/product/search")
    fun searchProducts(@Body keySearch: CategoryRequest): Observable<BaseCommonListResp<CateringGoodInfo>>

    @POST("qrcode/meal/table/partition")
    fun addZoon(@Body request: AddZoonDivisionRequest): Observable<BaseResp<String>>

    /**
     * The partition id fills the {id} segment, and the AddZoonDivisionRequest body is reused from
     * creation.
     */
    @PUT("qrcode/meal/table/partition/{id}")
    fun updateZoon(
        @Path("id") id: String,
        @Body request: AddZoonDivisionRequest
    ): Observable<BaseResp<String>>

    @DELETE("qrcode/meal/table/partition/{id}")
    fun deleteZoon(@Path("id") id: String): Observable<BaseResp<String>>

    @GET("qrcode/meal/channels")
    fun getChannels(): Observable<BaseCommonListResp<ChannelItem>>

    @GET("qrcode/meal/custompayway")
    fun getCustomPayTypes(): Observable<BaseCommonListResp<CustomPayTypeBean>>

    @POST("qrcode/meal/custompayway")
    fun addCustomPayType(@Body request: CustomPayWayRequest): Observable<BaseResp<String>>

    /**
     * Both the custom pay id in the path and the CustomPayWayRequest body are sent on the DELETE.
     */
    @HTTP(method = "DELETE", path = "qrcode/meal/custompayway/{customPayId}", hasBody = true)
    fun deleteCustomPayType(
        @Path("customPayId") customPayId: String,
        @Body request: CustomPayWayRequest
    ): Observable<BaseResp<String>>

    @POST("qrcode/meal/logout")
    fun logout(@Body request: LogoutReq): Observable<BaseResp<String>>

    /**
     * Both ids are path segments before the paging query. ("d1", "2", 1, 20) yields
     * daily/discount/d1/2?pageNo=1&pageSize=20.
     */
    @GET("qrcode/meal/daily/discount/{dailyId}/{discountType}")
    fun getDiscountList(
        @Path("dailyId") dailyId: String,
        @Path("discountType") discountType: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<DiscountDetailData>>

    /**
     * Same path shape and DiscountRelatedData result as getDiscountProdList. Only the segment
     * discountOrder versus discountProduct differs.
     */
    @GET("qrcode/meal/daily/discountOrder/{dailyId}/{productId}")
    fun getDiscountOrderInfo(
        @Path("dailyId") dailyId: String,
        @Path("productId") productId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<DiscountRelatedData>>

    @GET("qrcode/meal/daily/discountProduct/{dailyId}/{productId}")
    fun getDiscountProdList(
        @Path("dailyId") dailyId: String,
        @Path("productId") productId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<DiscountRelatedData>>

    @HTTP(method = "DELETE", path = "qrcode/meal/hotlist/product", hasBody = true)
    fun deleteHotListProduct(@Body request: List<String>): Observable<BaseResp<String>>

    @PUT("v1/ume/pos/message/onReceive/{msgId}")
    fun receiveMessage(
        @Body requestBody: ResponMsgReq,
        @Path("msgId") msgId: String
    ): Observable<BaseResp<String>>

    /**
     * Returns the same PackageSimpleInfo type as uploadPublicAppLog's reply.
     */
    @GET("v1/ume/pos/app/package/store")
    fun getStorePackage(): Observable<BaseResp<PackageSimpleInfo>>

    @GET("v1/ume/pos/app/payway")
    fun getDefinedPayWayList(): Observable<BaseResp<List<DefinedPayInfo>>>

}

/*
 * Exposes the catering app's server operations as plain methods, each returning an rx Observable
 * built by one of two services that the shared ApiClient creates. A caller invokes a method and
 * gets the service's Observable back untouched, then subscribes to it itself. Nothing here
 * subscribes, maps results or catches errors. The only state is the two service fields, plus
 * SharedPrefs values and the app mode, which a few methods read at call time. Update methods that
 * take the target id from a request object need that id set first, and some methods write a
 * network log line before returning.
 */
package com.braranor.umebiz.data.api

import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.net.ApiClient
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
import com.braranor.baselibrary.data.protocol.PrinterInfo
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
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.data.protocol.TimeMenuRequest
import com.braranor.baselibrary.data.protocol.UnprintTaskInfoData
import com.braranor.baselibrary.data.protocol.UnreadOrderData
import com.braranor.baselibrary.data.protocol.UpdateOrderPrintReq
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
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
import com.braranor.invoicecenter.data.api.InvoiceApi
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.data.protocol.UserInfo

import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observable

/**
 * Forwards each call to one of two service interfaces and returns the service's result as is. Page
 * sizes, stored ids and the catering-mode platform name are filled in here, so callers never pass
 * them.
 */
class BizApiRepository {

    /**
     * Both services come from the shared ApiClient instance and are created once for each
     * repository instance, when it is constructed.
     */
    private val bizService = ApiClient.instance.createService(CateringApi::class.java)
    /**
     * Only fetchTicketSet and fetchPrinterList use this service. Every other method in the class
     * goes through bizService.
     */
    private val invoiceService = ApiClient.instance.createService(InvoiceApi::class.java)

    /**
     * Takes no input and returns the invoice service's Observable as is. Any error it emits
     * reaches the subscriber without being wrapped here.
     */
    fun fetchTicketSet(): Observable<BaseResp<TicketSetModel>> {
        return invoiceService.getPrintNoteConfig()
    }

    /**
     * Reads printers from the invoice service, inside a BaseResp of a list. fetchPrinterDevices
     * and fetchPrinterInfoList are the bizService printer queries and use the BaseCommonListResp
     * wrapper instead, so callers unwrap them differently.
     */
    fun fetchPrinterList(): Observable<BaseResp<List<PrinterInfo>>> {
        return invoiceService.getPrinterList()
    }

    /**
     * The request object is sent exactly as the caller built it. Nothing is added from
     * SharedPrefs, unlike checkAppUpdate.
     */
    fun uploadToken(uploadTokenReq: UploadTokenReq): Observable<BaseResp<String>> {
        return bizService.uploadFirebaseToken(uploadTokenReq)
    }

    /**
     * Takes UploadTokenReq2 rather than UploadTokenReq, so the request type the caller builds
     * decides which of the two token uploads is used. Both return a String payload.
     */
    fun uploadTokenV2(uploadTokenReq: UploadTokenReq2): Observable<BaseResp<String>> {
        return bizService.uploadMealToken(uploadTokenReq)
    }

    /**
     * The token string is passed as is. logout, by contrast, wraps its token in a LogoutReq before
     * sending.
     */
    fun requestUploadToken(token: String): Observable<BaseResp<String>> {
        return bizService.deleteFirebaseToken(token)
    }

    /**
     * The request body and msgId go to the service in this order. msgId is a separate argument and
     * is not copied into the body here.
     */
    fun respondMessage(responMsgReq: ResponMsgReq, msgId: String): Observable<BaseResp<String>> {
        return bizService.receiveMessage(responMsgReq, msgId)
    }

    /**
     * Takes no arguments, so any narrowing of the returned channels has to be done by the caller
     * on the list.
     */
    fun fetchPayChannels(): Observable<BaseResp<List<PayChannelInfo>>> {
        return bizService.getPayChannels()
    }

    /**
     * Returns a PackageSimpleInfo, the same type that uploadPackageFile returns, so both results
     * can be read through one model.
     */
    fun fetchPackageInfo(): Observable<BaseResp<PackageSimpleInfo>> {
        return bizService.getStorePackage()
    }

    /**
     * The file part and the params map are forwarded together. Each map value must already be a
     * RequestBody, so callers build every part before calling.
     */
    fun uploadPackageFile(file: MultipartBody.Part, params: Map<String, RequestBody>): Observable<BaseResp<PackageSimpleInfo>> {
        return bizService.uploadPublicAppLog(file, params)
    }

    /**
     * Unlike uploadPackageFile, this sends only the file part, with no extra params, and returns a
     * String payload instead of PackageSimpleInfo.
     */
    fun uploadFile(file: MultipartBody.Part): Observable<BaseResp<String>> {
        return bizService.uploadAppLog(file)
    }

    /**
     * Besides the package name and version, the request carries the ids stored under "SP_BARID2"
     * and "SP_MERID2". They are read on every call, so a change to either key takes effect on the
     * next check.
     */
    fun checkAppUpdate(appPackage: String, appVersion: String): Observable<BaseResp<AppUpdateMsgInfo>> {
        // Argument order matters here: the package name and version come first, then the SP_BARID2
        // value, then the SP_MERID2 value.
        return bizService.getAppVersion(
            appPackage,
            appVersion,
            SharedPrefs.getString("SP_BARID2"),
            SharedPrefs.getString("SP_MERID2")
        )
    }

    /**
     * Returns the device list in the BaseCommonListResp wrapper rather than BaseResp, unlike
     * fetchPrinterList.
     */
    fun fetchPrinterDevices(): Observable<BaseCommonListResp<PrinterDeviceBean>> {
        return bizService.getPrinterDevices()
    }

    /**
     * Only the id string is sent. No request body is built for this call.
     */
    fun unbindPrinterDevice(deviceId: String): Observable<BaseResp<String>> {
        return bizService.deletePrinterDevice(deviceId)
    }

    /**
     * addPrinter and updatePrinter share the PrinterRequest type. Only the update also passes a
     * deviceId, as a separate argument.
     */
    fun addPrinter(request: PrinterRequest): Observable<BaseResp<String>> {
        return bizService.addPrinterDevice(request)
    }

    /**
     * deviceId is a separate argument rather than a field read from the request. No `!!` check is
     * made, and the caller names the target explicitly.
     */
    fun updatePrinter(request: PrinterRequest, deviceId: String): Observable<BaseResp<String>> {
        return bizService.updatePrinterDevice(request, deviceId)
    }

    /**
     * Takes no arguments and returns PrinterInfoBean entries. That type differs from both
     * PrinterInfo and PrinterDeviceBean, which the other printer queries use.
     */
    fun fetchPrinterInfoList(): Observable<BaseCommonListResp<PrinterInfoBean>> {
        return bizService.getPrinterInfo()
    }

    /**
     * Returns PrintInfoVo entries in the list wrapper. fetchPrintTasks returns the same element
     * type inside a BaseResp instead.
     */
    fun fetchPrintManagerList(): Observable<BaseCommonListResp<PrintInfoVo>> {
        // The log entry is written each time this method is called, before the returned value is
        // used, so it marks the start of the attempt, not its result. The same holds for every
        // other "请求开始" entry in this class.
        LogWriter.logNetwork("qrcode/meal/printmanager", "请求开始")
        return bizService.getPrintManagerList()
    }


    /**
     * deletePrinterOrder, revokePrinterOrder and reprintPrinterOrder all take a
     * DelPrinterOrderRequest. The service method each one calls, not the request, decides what
     * happens to the order.
     */
    fun deletePrinterOrder(request: DelPrinterOrderRequest): Observable<BaseResp<String>> {
        return bizService.deletePrintManager(request)
    }

    /**
     * fetchCategoryList and fetchCategories both take no arguments and return CategoryBean lists,
     * but each goes through a different service method.
     */
    fun fetchCategoryList(): Observable<BaseCommonListResp<CategoryBean>> {
        return bizService.getCategories()
    }

    fun revokePrinterOrder(request: DelPrinterOrderRequest): Observable<BaseResp<String>> {
        return bizService.updatePrintManager(request)
    }

    fun reprintPrinterOrder(request: DelPrinterOrderRequest): Observable<BaseResp<String>> {
        return bizService.addPrintManager(request)
    }

    /**
     * Scoped to one orderId and returns PrintTaskInfo entries. fetchPrintTasks below takes no
     * order and returns PrintInfoVo entries.
     */
    fun fetchPrintTasksByOrder(orderId: String): Observable<BaseResp<List<PrintTaskInfo>>> {
        return bizService.getPrintTasksByOrder(orderId)
    }

    fun fetchPrintTasks(): Observable<BaseResp<List<PrintInfoVo>>> {
        return bizService.getPrintManagerTasks()
    }

    /**
     * addOption does not read optionId, so it accepts a request where optionId is null.
     * updateOption would throw on the same request.
     */
    fun addOption(request: OptionRequest): Observable<BaseResp<String>> {
        return bizService.addOption(request)
    }

    fun updateOption(request: OptionRequest): Observable<BaseResp<String>> {
        // optionId must be set. The `!!` throws NullPointerException before any request is made.
        // The id is sent both as its own argument and inside the request body.
        return bizService.updateOption(request.optionId!!, request)
    }


    /**
     * The map is sent as given, so each key and value must already be in the form the service
     * expects. An empty map is forwarded as is.
     */
    fun submitNewOption(map: Map<String, String>): Observable<BaseResp<NewOptionVo>> {
        return bizService.getOptions(map)
    }

    /**
     * Both page and size come from the caller here, unlike fetchOrders or fetchDailyRecords, which
     * fix the size.
     */
    fun fetchUserPage(page: Int, size: Int): Observable<BaseCommonListResp<UserBean>> {
        return bizService.getUsers(page, size)
    }

    /**
     * AddRoleRequest is forwarded unchanged, and no id is read from it here.
     */
    fun addRole(request: AddRoleRequest): Observable<BaseResp<String>> {
        return bizService.addUser(request)
    }

    /**
     * Takes the id directly, so no null check is needed. updateUser, in contrast, reads userId out
     * of the bean with `!!`.
     */
    fun deleteUser(userId: String): Observable<BaseResp<String>> {
        return bizService.deleteUser(userId)
    }

    /**
     * The single String is forwarded unchanged and no default is supplied, so the caller decides
     * what it holds.
     */
    fun fetchRoleList(request: String): Observable<BaseCommonListResp<RoleBean>> {
        return bizService.getRoles(request)
    }

    /**
     * Returns a BaseResp holding a list of NewOptionVo, while submitNewOption returns a single
     * NewOptionVo.
     */
    fun fetchOptionList(): Observable<BaseResp<List<NewOptionVo>>> {
        // The label is the endpoint's path, so log lines can be matched to their request.
        LogWriter.logNetwork("advanced/option/list", "请求开始")
        return bizService.getOptionList()
    }

    /**
     * The whole print-status request is sent as one object, and no id is taken out of it here.
     */
    fun updateOrderPrint(updateOrderPrintReq: UpdateOrderPrintReq): Observable<BaseResp<String>> {
        return bizService.updatePrintStatus(updateOrderPrintReq)
    }

    /**
     * UserBean is also the element type returned by fetchUserPage and fetchUsers, so an entry from
     * those lists can be edited and passed back here, as long as its userId is set.
     */
    fun updateUser(request: UserBean): Observable<BaseResp<String>> {
        // userId must be non-null, or `!!` throws before the service is reached.
        return bizService.updateUser(request.userId!!, request)
    }

    /**
     * fetchPermissionList takes no role, and fetchRolePermissions takes a roleId. Both return
     * PermissionBean lists, so the full set and one role's set arrive in the same shape.
     */
    fun fetchPermissionList(): Observable<BaseCommonListResp<PermissionBean>> {
        return bizService.getPermissionList()
    }

    fun fetchRolePermissions(roleId: String): Observable<BaseCommonListResp<PermissionBean>> {
        return bizService.getPermissions(roleId)
    }

    fun deleteRole(request: DelRoleRequest): Observable<BaseResp<String>> {
        // roleId must be present in the request. A null id throws NullPointerException here
        // instead of sending a request without a target.
        return bizService.deleteRole(request.roleId!!, request)
    }

    /**
     * roleId is given as its own argument, so unlike deleteRole nothing is read from the request
     * and no `!!` check happens.
     */
    fun modifyRoleById(roleId: String, request: ModifyRoleRequest): Observable<BaseResp<String>> {
        return bizService.updateRole(roleId, request)
    }

    /**
     * Takes the same ModifyRoleRequest as modifyRoleById but no roleId, so a request without any
     * id can go through here.
     */
    fun modifyRole(request: ModifyRoleRequest): Observable<BaseResp<String>> {
        return bizService.addRole(request)
    }

    /**
     * Reserve times come back in the list wrapper. addReserveTime and updateReserveTime both take
     * a PostBespeaktimeRequest.
     */
    fun fetchReserveTimes(): Observable<BaseCommonListResp<ReserveTimeBean>> {
        return bizService.getBespeakTimes()
    }

    fun addReserveTime(request: PostBespeaktimeRequest): Observable<BaseResp<String>> {
        return bizService.addBespeakTime(request)
    }

    /**
     * Unlike most update methods in this class, no id is read from the request here, so whatever
     * the service needs to find the entry must already be inside the request object.
     */
    fun updateReserveTime(request: PostBespeaktimeRequest): Observable<BaseResp<String>> {
        return bizService.updateBespeakTime(request)
    }

    fun fetchCustomPayTypes(): Observable<BaseCommonListResp<CustomPayTypeBean>> {
        LogWriter.logNetwork("qrcode/meal/custompayway", "请求开始")
        return bizService.getCustomPayTypes()
    }

    /**
     * addCustomPayWay and updateCustomPayWay share CustomPayWayRequest. Only the update reads
     * customPayId from it.
     */
    fun addCustomPayWay(request: CustomPayWayRequest): Observable<BaseResp<String>> {
        return bizService.addCustomPayType(request)
    }

    fun updateCustomPayWay(request: CustomPayWayRequest): Observable<BaseResp<String>> {
        // customPayId is required. Building the request object without it makes this call throw.
        return bizService.deleteCustomPayType(request.customPayId!!, request)
    }

    fun logout(token: String): Observable<BaseResp<String>> {
        // The bare token is wrapped in a LogoutReq here, so callers only pass the string.
        return bizService.logout(LogoutReq(token))
    }

    /**
     * operatorCode and endTime go to the service in this order. fetchHandOverDataByCode takes the
     * same two strings and returns the same HandOverDataForCatering type.
     */
    fun fetchHandOverData(operatorCode: String, endTime: String): Observable<BaseResp<HandOverDataForCatering>> {
        return bizService.getShiftRecord(operatorCode, endTime)
    }

    /**
     * startTime and endTime may be null and are passed through unchanged, so the service receives
     * a missing bound as null.
     */
    fun fetchShiftHistory(page: Int, size: Int, startTime: String?, endTime: String?): Observable<BaseResp<ShiftHistory>> {
        return bizService.getShiftList(page, size, startTime, endTime)
    }

    /**
     * Unlike fetchShiftHistory, both time bounds here are non-null, so a caller must supply a full
     * range.
     */
    fun fetchMcheckHistory(page: Int, size: Int, beginTime: String, endTime: String): Observable<BaseResp<McheckHistoryData2>> {
        return bizService.getDayChecks(page, size, beginTime, endTime)
    }

    /**
     * Takes no range. fetchSummaryByRange below passes begin and end times, and both return
     * SummaryDetail.
     */
    fun fetchSummary(): Observable<BaseResp<SummaryDetail>> {
        return bizService.getSummaryDetail()
    }

    fun fetchSummaryByRange(beginTime: String, endTime: String): Observable<BaseResp<SummaryDetail>> {
        return bizService.getSummary(beginTime, endTime)
    }

    /**
     * payWay follows the two time bounds and is forwarded without any check.
     */
    fun fetchCashoutData(beginTime: String, endTime: String, payWay: String): Observable<BaseResp<CashoutData>> {
        return bizService.getCashout(beginTime, endTime, payWay)
    }

    fun fetchChannelList(): Observable<BaseCommonListResp<ChannelItem>> {
        return bizService.getChannels()
    }

    fun fetchCategories(): Observable<BaseCommonListResp<CategoryBean>> {
        return bizService.getCategoryList()
    }

    /**
     * The three nullable strings are forwarded in the same order, and each may be null. No default
     * is filled in for a missing one.
     */
    fun fetchDishData(s: String?, s1: String?, s2: String?): Observable<BaseResp<DishData>> {
        return bizService.getHotDishes(s, s1, s2)
    }

    /**
     * Same shape as fetchDishData: three nullable strings forwarded in order, but the result is a
     * StockBean list wrapper.
     */
    fun fetchStockList(s: String?, s1: String?, s2: String?): Observable<BaseCommonListResp<StockBean>> {
        return bizService.getStockReport(s, s1, s2)
    }

    fun fetchFoodAttrPage(beginTime: String, endTime: String, page: Int): Observable<BaseResp<ListData<FoodAttr>>> {
        // The page size is fixed at 15 here, while most other paged calls in this class use 20 or
        // 10. A caller counting pages must use 15, e.g. page 3 covers items 31 to 45 if pages
        // start at 1.
        return bizService.getProductReport(beginTime, endTime, page, 15)
    }

    /**
     * Takes no arguments and returns one AllGoodsListBean in a BaseResp rather than a list
     * wrapper.
     */
    fun fetchAllGoods(): Observable<BaseResp<AllGoodsListBean>> {
        return bizService.getAllGoods()
    }

    /**
     * All five arguments are nullable, including the Int type, and are forwarded in order without
     * defaults. A null type therefore reaches the service as null.
     */
    fun fetchAbnormalData(start: String?, end: String?, type: Int?, s2: String?, s3: String?): Observable<BaseResp<AbnormalData>> {
        return bizService.getAbnormalOrders(start, end, type, s2, s3)
    }

    /**
     * The boolean is forwarded as is. This and fetchUserPage both return UserBean lists, and only
     * fetchUserPage is paged.
     */
    fun fetchUsers(all: Boolean): Observable<BaseCommonListResp<UserBean>> {
        return bizService.getAllUsers(all)
    }

    /**
     * The ordering request is sent whole, with no check here for duplicates or length.
     */
    fun addCategoryOrder(request: CategoryOrderRequest): Observable<BaseResp<String>> {
        return bizService.sortCategories(request)
    }

    fun deleteCategory(categoryId: String): Observable<BaseResp<String>> {
        return bizService.deleteCategory(categoryId)
    }

    /**
     * addCategory does not read categoryId, so a CategoryRequest without one is accepted here but
     * would throw in updateCategory.
     */
    fun addCategory(request: CategoryRequest): Observable<BaseResp<String>> {
        return bizService.addCategory(request)
    }

    fun updateCategory(request: CategoryRequest): Observable<BaseResp<String>> {
        // categoryId must be non-null. It is taken from the same request that becomes the body.
        return bizService.updateCategory(request.categoryId!!, request)
    }

    /**
     * The id list is forwarded unchanged. An empty list is not filtered out here.
     */
    fun removeCategories(request: List<String>): Observable<BaseResp<String>> {
        return bizService.sortProductList(request)
    }

    /**
     * A CategoryRequest serves as the search input, the same type used by addCategory and
     * updateCategory. The result is a CateringGoodInfo list.
     */
    fun fetchCategoryGoods(request: CategoryRequest): Observable<BaseCommonListResp<CateringGoodInfo>> {
        return bizService.searchProducts(request)
    }

    fun fetchFoodTimeMenus(): Observable<BaseCommonListResp<FoodTimeMenuBean>> {
        return bizService.getTimeMenus()
    }

    fun deleteProduct(productId: String): Observable<BaseResp<String>> {
        return bizService.deletePackage(productId)
    }

    /**
     * Sends a single file part and returns a String payload, the same shape as uploadFile.
     */
    fun uploadImage(file: MultipartBody.Part): Observable<BaseResp<String>> {
        return bizService.uploadFile(file)
    }

    /**
     * addPackage, updatePackage and submitPackage all accept a PackageRequest and read no id from
     * it. updateProductPackage is the only package method that also takes a productId.
     */
    fun addPackage(request: PackageRequest): Observable<BaseResp<String>> {
        return bizService.updatePackage(request)
    }

    fun updatePackage(request: PackageRequest): Observable<BaseResp<String>> {
        return bizService.addPackage(request)
    }

    /**
     * categoryId is a plain argument, so this lookup needs no request object.
     */
    fun fetchGoodsByCategory(categoryId: String): Observable<BaseCommonListResp<CateringGoodInfo>> {
        return bizService.getFoodPackageDetail(categoryId)
    }

    fun disableProduct(productId: String): Observable<BaseResp<String>> {
        return bizService.deleteProduct(productId)
    }

    fun updateProductPackage(productId: String, request: PackageRequest): Observable<BaseResp<String>> {
        return bizService.updateProduct(productId, request)
    }

    fun submitPackage(request: PackageRequest): Observable<BaseResp<String>> {
        return bizService.addProduct(request)
    }

    fun fetchPackageCategories(): Observable<BaseCommonListResp<CategoryBean>> {
        return bizService.getTasteCategories()
    }

    /**
     * tasteCategoryId is passed alone, and a single FormatTypeBean comes back rather than a list.
     */
    fun fetchTasteFormat(tasteCategoryId: String): Observable<BaseResp<FormatTypeBean>> {
        return bizService.getTasteCategoryFormat(tasteCategoryId)
    }

    /**
     * The push response object is forwarded as built, and no log line is written for this call.
     */
    fun pushResponse(pushResponseReq: PushResponseReq): Observable<BaseResp<String>> {
        return bizService.pushLog(pushResponseReq)
    }

    /**
     * The flag is a String, not a Boolean, and is forwarded exactly as given.
     */
    fun fetchNoShowGoods(isReturnNoShow: String): Observable<BaseCommonListResp<CateringGoodInfo>> {
        return bizService.getHotListProducts(isReturnNoShow)
    }

    /**
     * removeTasteItems, enableTasteItems, removeTasteCategories, hideTasteItems and
     * restoreTasteItems each take a List<String> and forward it unchanged. Only the service method
     * called differs between them.
     */
    fun removeTasteItems(request: List<String>): Observable<BaseResp<String>> {
        return bizService.sortProducts(request)
    }

    fun enableTasteItems(request: List<String>): Observable<BaseResp<String>> {
        return bizService.deleteHotListProduct(request)
    }

    fun removeTasteCategories(request: List<String>): Observable<BaseResp<String>> {
        return bizService.addHotListProducts(request)
    }

    fun deleteTasteCategory(tasteCategoryId: String): Observable<BaseResp<String>> {
        return bizService.deleteTasteCategory(tasteCategoryId)
    }

    fun hideTasteItems(request: List<String>): Observable<BaseResp<String>> {
        return bizService.sortTasteCategories(request)
    }

    fun updateTasteCategory(request: TasteCategoryRequest): Observable<BaseResp<String>> {
        // tasteCategoryId is required here, while updateTasteItem on the same request type needs
        // tasteItemId instead.
        return bizService.updateTasteCategory(request.tasteCategoryId!!, request)
    }

    /**
     * Adding reads neither tasteCategoryId nor tasteItemId, so either may be null on this request.
     */
    fun addTasteCategory(request: TasteCategoryRequest): Observable<BaseResp<String>> {
        return bizService.addTasteCategory(request)
    }

    /**
     * Takes the id directly, while updateTasteItem reads it from the request.
     */
    fun removeTasteItem(id: String): Observable<BaseResp<String>> {
        return bizService.deleteTasteItem(id)
    }

    fun restoreTasteItems(request: List<String>): Observable<BaseResp<String>> {
        return bizService.sortTasteItems(request)
    }

    fun updateTasteItem(request: TasteCategoryRequest): Observable<BaseResp<String>> {
        // tasteItemId must be set, or `!!` throws before the call.
        return bizService.updateTasteItem(request.tasteItemId!!, request)
    }

    fun addTasteItem(request: TasteCategoryRequest): Observable<BaseResp<String>> {
        return bizService.addTasteItem(request)
    }

    /**
     * addDiscount, updateDiscount and deleteDiscount take the same DiscountRequest and read no id
     * from it here. The request itself must carry whatever the service needs to find the discount.
     */
    fun addDiscount(request: DiscountRequest): Observable<BaseResp<String>> {
        return bizService.addDiscount(request)
    }

    fun fetchDiscounts(): Observable<BaseCommonListResp<CateringDiscountInfo>> {
        return bizService.getDiscounts()
    }

    fun updateDiscount(request: DiscountRequest): Observable<BaseResp<String>> {
        return bizService.updateDiscount(request)
    }

    fun deleteDiscount(request: DiscountRequest): Observable<BaseResp<String>> {
        return bizService.deleteDiscount(request)
    }

    /**
     * Takes no filter argument. fetchTablesByPartition narrows the list by a partition id, and
     * both return OrderTableInfo lists.
     */
    fun fetchTables(): Observable<BaseCommonListResp<OrderTableInfo>> {
        return bizService.getTableList()
    }

    fun fetchTablesByPartition(partitionId: String): Observable<BaseCommonListResp<OrderTableInfo>> {
        return bizService.getTablesByPartition(partitionId)
    }

    fun addTable(request: TableRequest): Observable<BaseResp<String>> {
        return bizService.deleteTable(request)
    }

    /**
     * The id list is forwarded unchanged, with no check here for an empty list or duplicates.
     */
    fun deleteTables(list: List<String>): Observable<BaseResp<String>> {
        return bizService.sortTables(list)
    }

    /**
     * tableId is passed separately, so unlike updateZoonDivision nothing is read from the request
     * with `!!`.
     */
    fun updateTable(tableId: String, request: TableRequest): Observable<BaseResp<String>> {
        return bizService.updateTable(tableId, request)
    }

    fun removeTable(request: TableRequest): Observable<BaseResp<String>> {
        return bizService.addTable(request)
    }

    /**
     * The nullable argument is forwarded as is, so a null reaches the service unchanged.
     */
    fun fetchQRCodes(s: String?): Observable<BaseCommonListResp<QRCodeBean>> {
        return bizService.getCodes(s)
    }

    fun addQRCode(request: CodeRequest): Observable<BaseResp<String>> {
        return bizService.addCode(request)
    }

    fun deleteQRCode(codeId: String): Observable<BaseResp<String>> {
        return bizService.disableCode(codeId)
    }

    fun disableQRCode(codeId: String): Observable<BaseResp<String>> {
        return bizService.deleteCode(codeId)
    }

    fun deleteMenu(menuId: String): Observable<BaseResp<String>> {
        return bizService.deleteTimeMenu(menuId)
    }

    fun updateTimeMenu(request: TimeMenuRequest): Observable<BaseResp<String>> {
        // menuId must be non-null. A new menu goes through addTimeMenu, which does not read it.
        return bizService.updateTimeMenu(request.menuId!!, request)
    }

    fun addTimeMenu(request: TimeMenuRequest): Observable<BaseResp<String>> {
        return bizService.addTimeMenu(request)
    }

    fun fetchOrders(orderStatus: String, page: Int): Observable<BaseResp<OrderInfoData>> {
        // The page size is fixed at 20, so callers only advance the page number.
        LogWriter.logNetwork("qrcode/meal/sale/list", "请求开始")
        return bizService.getSaleOrders(orderStatus, page, 20)
    }


    /**
     * Takes no arguments and writes a start entry before returning, like fetchServiceAlerts and
     * fetchLoveCodes.
     */
    fun fetchUnreadOrders(): Observable<BaseResp<UnreadOrderData>> {
        LogWriter.logNetwork("unread/order/v1", "请求开始")
        return bizService.getUnreadOrderCount()
    }

    fun fetchServiceAlerts(): Observable<BaseResp<List<CallServiceInfo>>> {
        LogWriter.logNetwork("meal/service/alert", "请求开始")
        return bizService.getServiceAlerts()
    }

    /**
     * No log entry is written for this query, unlike fetchUnreadOrders and fetchServiceAlerts just
     * above.
     */
    fun fetchUnprintTasks(): Observable<BaseResp<UnprintTaskInfoData>> {
        return bizService.getUnprintTaskIds()
    }

    fun fetchLoveCodes(): Observable<BaseResp<List<LoveCodeBean>>> {
        LogWriter.logNetwork("meal/invoice/lovecode", "请求开始")
        return bizService.getLoveCodes()
    }

    /**
     * Takes no arguments. Every value sent is derived inside the method from SharedPrefs and the
     * app mode.
     */
    fun fetchMemberList(): Observable<BaseResp<MemberListInfo>> {
        // The platform value depends on the app mode at call time: "fnbqrcode" in catering mode,
        // "umepos" otherwise.
        val platform = if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos"
        // Only the first page of 20 members is ever requested. The merchant id comes from
        // "SP_MERID", which is not the "SP_MERID2" key read by checkAppUpdate.
        return bizService.getMemberList(
            SharedPrefs.getString("SP_MERID"), 1, 20, platform
        )
    }

    /**
     * noteCode is forwarded as is. fetchTicketSet takes no code and goes through the invoice
     * service instead.
     */
    fun fetchPickingTicket(noteCode: String): Observable<BaseResp<PickingTicketModel>> {
        return bizService.getPrintNoteConfig(noteCode)
    }

    fun fetchDefinedPayInfos(): Observable<BaseResp<List<DefinedPayInfo>>> {
        return bizService.getDefinedPayWayList()
    }


    fun fetchUserInfo(): Observable<BaseResp<UserInfo>> {
        return bizService.posLogout()
    }

    /**
     * braId and platform are forwarded in that order, and the result is a single Int in a
     * BaseResp. Unlike fetchMemberList, the platform comes from the caller rather than the app
     * mode.
     */
    fun fetchBranchCount(braId: String, platform: String): Observable<BaseResp<Int>> {
        return bizService.getSmsRecord(braId, platform)
    }

    fun fetchHandOverDataByCode(operatorCode: String, endTime: String): Observable<BaseResp<HandOverDataForCatering>> {
        return bizService.createShiftRecord(operatorCode, endTime)
    }


    /**
     * The three order-record queries share page, size, recordId and the nullable s.
     * fetchOrderRecordsByType adds returnType first, and fetchOrderRecordsByPayWay adds returnType
     * first and payWay last.
     */
    fun fetchOrderRecords(page: Int, size: Int, recordId: String, s: String?): Observable<BaseResp<OrderRecordListBean>> {
        return bizService.getShiftOrderList(page, size, recordId, s)
    }

    fun fetchOrderRecordsByType(returnType: String, page: Int, size: Int, recordId: String, s: String?): Observable<BaseResp<OrderRecordListBean>> {
        return bizService.getRefundOrderList(returnType, page, size, recordId, s)
    }

    fun fetchOrderRecordsByPayWay(
        returnType: String,
        page: Int,
        size: Int,
        recordId: String,
        s: String?,
        payWay: String
    ): Observable<BaseResp<OrderRecordListBean>> {
        // payWay is the last argument to the service, after s, matching the parameter order above.
        return bizService.getPayOrderList(returnType, page, size, recordId, s, payWay)
    }

    /**
     * fetchHandoverRefunds and fetchHandoverRefundsByPayWay both end with recordId and the
     * nullable s. The pay-way form puts payWay first, whereas fetchOrderRecordsByPayWay puts it
     * last.
     */
    fun fetchHandoverRefunds(recordId: String, s: String?): Observable<BaseResp<List<HandoverRefundBean>>> {
        return bizService.getRefundOrders(recordId, s)
    }

    fun fetchHandoverRefundsByPayWay(payWay: String, recordId: String, s: String?): Observable<BaseResp<List<HandoverRefundBean>>> {
        return bizService.getPayList(payWay, recordId, s)
    }

    /**
     * Only endTime bounds this query, and it is non-null, unlike fetchShiftHistory, whose bounds
     * may be null.
     */
    fun fetchShiftHistoryByEnd(page: Int, size: Int, endTime: String): Observable<BaseResp<ShiftHistory>> {
        return bizService.getNotDailyShiftList(page, size, endTime)
    }

    /**
     * operatorCode is sent beside the PutDailyRequest rather than inside it, and the result is a
     * CheckDataForCatering.
     */
    fun putDailyCheck(operatorCode: String, request: PutDailyRequest): Observable<BaseResp<CheckDataForCatering>> {
        return bizService.createDailyCheck(operatorCode, request)
    }


    /**
     * itemStatus comes first, then recordId and the nullable s, the same trailing pair used by the
     * handover refund queries.
     */
    fun fetchRefundProducts(itemStatus: String, recordId: String, s: String?): Observable<BaseResp<List<RefundProductBean>>> {
        return bizService.getRefundProducts(itemStatus, recordId, s)
    }

    fun fetchDailyRecords(page: Int): Observable<BaseResp<DailyRecordHistory>> {
        // Daily records are paged 20 at a time, e.g. page 2 returns entries 21 to 40 if pages
        // start at 1.
        return bizService.getDailyList(page, 20)
    }


    fun fetchDailyDiscountDetail(dailyId: String, discountType: String, page: Int): Observable<BaseResp<DiscountDetailData>> {
        // The fixed page size of 20 is shared with the two daily discount queries below, so their
        // paging stays consistent.
        return bizService.getDiscountList(dailyId, discountType, page, 20)
    }



    /**
     * dailyId and productId come first, then the caller's page and the same fixed size of 20.
     */
    fun fetchDailyProductDiscount(dailyId: String, productId: String, page: Int): Observable<BaseResp<DiscountRelatedData>> {
        return bizService.getDiscountProdList(dailyId, productId, page, 20)
    }


    fun fetchDailyProductDiscountDetail(dailyId: String, productId: String, page: Int): Observable<BaseResp<DiscountRelatedData>> {
        return bizService.getDiscountOrderInfo(dailyId, productId, page, 20)
    }

    /**
     * Both nullable strings are forwarded in order, with no default for either.
     */
    fun fetchInvoiceReport(s: String?, s1: String?): Observable<BaseResp<InvoiceReportVo>> {
        return bizService.getInvoiceReport(s, s1)
    }

    /**
     * The request is sent as built, and the response carries an OpenCashBoxResponse rather than a
     * String.
     */
    fun openCashBox(request: OpenCashBoxRequest): Observable<BaseResp<OpenCashBoxResponse>>{
        LogWriter.logNetwork("meal/cashBox/open","请求开始")
        return bizService.openCashBox(request)
    }

    fun fetchOpenCashBoxList(s: String?, page: Int, s1: String?, s2: String?):Observable<BaseResp<OpenCashBoxListResponse>>{
        // The page size is 10 and sits between page and s1 in the service's argument order. The
        // nullable s, s1 and s2 are passed through unchanged.
        return bizService.getCashBoxList(s,page,10,s1,s2)
    }

    /**
     * exportDataForPeriod, exportDataForRange, exportDataForSpan, exportDataForInterval and
     * exportDataForWindow share one shape: two non-null time strings in, an ExportDataReq in a
     * BaseResp out. Only the service method differs.
     */
    fun exportDataForPeriod(startTime: String, endTime: String): Observable<BaseResp<ExportDataReq>> {
        return bizService.exportOrders(startTime, endTime)
    }

    fun exportDataForRange(startTime: String, endTime: String): Observable<BaseResp<ExportDataReq>> {
        return bizService.exportCashier(startTime, endTime)
    }


    fun exportDataForSpan(startTime: String, endTime: String): Observable<BaseResp<ExportDataReq>> {
        return bizService.exportSalesProduct(startTime, endTime)
    }


    fun exportDataForInterval(startTime: String, endTime: String): Observable<BaseResp<ExportDataReq>> {
        return bizService.exportOrderProductDay(startTime, endTime)
    }


    /**
     * The email request is forwarded whole, and nothing in it is checked here.
     */
    fun sendEmail(request: SendEmailRequest): Observable<BaseResp<String>> {
        return bizService.sendReportEmail(request)
    }

    fun addPettyCash(request: AddPettyCashRequest): Observable<BaseResp<String>> {
        return bizService.addPettyCash(request)
    }

    /**
     * The caller's page and size go first and a fixed 10 is added as a third argument. For
     * example, fetchBookkeeping(2, 20) calls the service with 2, 20, 10.
     */
    fun fetchBookkeeping(page: Int, size: Int): Observable<BaseResp<BookkeepingBean>> {
        return bizService.queryPettyCash(page, size, 10)
    }

    /**
     * id is an Int here, while most ids in this class are Strings. The RevokeRequest is sent
     * alongside it.
     */
    fun revokeRecord(id: Int, request: RevokeRequest): Observable<BaseResp<String>> {
        return bizService.invalidatePettyCash(id, request)
    }

    fun fetchIncomeExpenditureRecords(begin: String, end: String, page: Int): Observable<BaseResp<BaseNewListResponse<IncomeAndExpenditureRecordItem>>> {
        // Income and expenditure records are fetched 10 per page.
        return bizService.getDailyPettyCash(begin, end, page, 10)
    }

    fun fetchRecordPages(recordId: String, page: Int): Observable<BaseResp<BaseNewListResponse<Page>>> {
        // Record pages for one recordId are fetched 10 per page.
        return bizService.getDailyRecords(recordId, page, 10)
    }

    /**
     * Logged at start like openCashBox. The response is a ValidatePettyCashResponse, not a String.
     */
    fun validatePettyCash(request: ValidatePettyCashRequest): Observable<BaseResp<ValidatePettyCashResponse>> {
        LogWriter.logNetwork("meal/pettyCash/validate", "请求开始")
        return bizService.validatePettyCash(request)
    }

    fun exportDataForWindow(startTime: String, endTime: String): Observable<BaseResp<ExportDataReq>> {
        return bizService.exportPettyCash(startTime, endTime)
    }

    /**
     * tableId and the Int status are forwarded in that order, and no range check is made on status
     * here.
     */
    fun updateTableStatus(tableId: String, status: Int): Observable<BaseResp<String>> {
        return bizService.getTableStatus(tableId, status)
    }

    /**
     * The nullable argument goes to the service unchanged, after the start entry is written.
     */
    fun fetchMenuFoods(s: String?): Observable<BaseResp<MenuFoodsInfo>> {
        LogWriter.logNetwork("meal/product/all", "请求开始")
        return bizService.getAllProducts(s)
    }

    /**
     * The request is forwarded unchanged, and no id is read from it.
     */
    fun openTasteItem(request: OpenTasteItemRequest): Observable<BaseResp<String>> {
        return bizService.startTasteItem(request)
    }

    /**
     * Takes no arguments and returns ZoonDivisionBean entries in the list wrapper.
     */
    fun fetchZoonDivisions(): Observable<BaseCommonListResp<ZoonDivisionBean>> {
        return bizService.getTablePartitions()
    }

    fun addZoonDivision(request: AddZoonDivisionRequest): Observable<BaseResp<String>> {
        return bizService.addZoon(request)
    }

    fun updateZoonDivision(request: AddZoonDivisionRequest): Observable<BaseResp<String>> {
        // partitionId must be set on the request, or `!!` throws NullPointerException. Adding a
        // division through addZoonDivision does not read it.
        return bizService.updateZoon(request.partitionId!!, request)
    }

    /**
     * Deletes by a plain id string, so unlike updateZoonDivision it needs no request object.
     */
    fun deleteZoonDivision(id: String): Observable<BaseResp<String>> {
        return bizService.deleteZoon(id)
    }
}

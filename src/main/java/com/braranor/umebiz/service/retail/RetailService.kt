/*
 * Exposes the BizApiService operations on top of BizApiRepository. Every method except
 * initRepository makes exactly one repository call and returns an RxJava 1 Observable. Most calls
 * pass the repository Observable through one of three converter extensions from the base library,
 * imported under the aliases unwrapBaseResp, unwrapBaseCommonList and unwrapBooleanResp, so
 * callers get the payload type instead of the wrapper. Five methods skip conversion and return
 * Observable<BaseResp<String>>, which leaves the subscriber to read the wrapper itself. The only
 * state is the repository field, and initRepository must set it before any other method runs.
 */
package com.braranor.umebiz.service.retail

import com.braranor.baselibrary.binding.baseCommonListConvert as unwrapBaseCommonList
import com.braranor.baselibrary.binding.convert as unwrapBaseResp
import com.braranor.baselibrary.binding.convertBoolean as unwrapBooleanResp
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.AbnormalData
import com.braranor.baselibrary.data.protocol.AddZoonDivisionRequest
import com.braranor.baselibrary.data.protocol.AllGoodsListBean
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
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.umebiz.data.api.BizApiRepository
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
import com.braranor.umebiz.service.BizApiService
import com.braranor.usercenter.data.protocol.CallServiceInfo
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable

/**
 * Methods marked override come from BizApiService. The others (the upload, message, push and
 * print-task calls) can only be reached through a RetailService reference. Which converter a
 * method applies has to match the wrapper type its repository call returns, because each alias is
 * an extension on a specific receiver type; changing a repository return type therefore means
 * changing the converter on that line too.
 */
class RetailService : BizApiService {

    /**
     * Because this is lateinit, any method below throws UninitializedPropertyAccessException if it
     * reads the field before initRepository has run. The field is a public var, so a caller can
     * also assign a BizApiRepository directly.
     */
    lateinit var repository: BizApiRepository

    /**
     * Must run before the first service call. Each call creates a new BizApiRepository and
     * replaces the previous one. Observables already returned were built from the earlier instance
     * and are not rebuilt.
     */
    fun initRepository() {
        repository = BizApiRepository()
    }

    /**
     * Fetches package info and applies unwrapBaseResp, the aliased convert extension, so the
     * subscriber receives PackageSimpleInfo and not the response wrapper.
     */
    override fun getPackageSimpleInfo(): Observable<PackageSimpleInfo> {
        return repository.fetchPackageInfo().unwrapBaseResp()
    }

    /**
     * Uses the list converter, not unwrapBaseResp, so fetchPrinterInfoList must return the list
     * wrapper type that baseCommonListConvert accepts.
     */
    override fun getPrinterInfoList(): Observable<List<PrinterInfoBean>> {
        return repository.fetchPrinterInfoList().unwrapBaseCommonList()
    }

    /**
     * The payload is a List, yet this goes through unwrapBaseResp. That means fetchPayChannels
     * returns the single-payload wrapper that convert accepts, with the list as its payload.
     */
    override fun getPayChannels(): Observable<List<PayChannelInfo>> {
        return repository.fetchPayChannels().unwrapBaseResp()
    }

    /**
     * Reads print tasks from fetchPrintTasks. getPrintInfoList below yields the same
     * List<PrintInfoVo> type, but from fetchPrintManagerList and through the list converter.
     */
    override fun getPrintInfos(): Observable<List<PrintInfoVo>> {
        return repository.fetchPrintTasks().unwrapBaseResp()
    }

    /**
     * Sends productId to repository.deleteProduct and unwraps the String payload.
     */
    override fun queryStatus(productId: String): Observable<String> {
        return repository.deleteProduct(productId).unwrapBaseResp()
    }

    override fun getTicketSet(): Observable<TicketSetModel> {
        return repository.fetchTicketSet().unwrapBaseResp()
    }

    /**
     * Forwards the multipart part to repository.uploadImage and unwraps the String payload.
     */
    override fun uploadFile(file: MultipartBody.Part): Observable<String> {
        return repository.uploadImage(file).unwrapBaseResp()
    }

    /**
     * productId and request are forwarded in the same order to updateProductPackage. deletePackage
     * further down instead sends only a PackageRequest, to updatePackage.
     */
    override fun updatePackage(productId: String, request: PackageRequest): Observable<String> {
        return repository.updateProductPackage(productId,request).unwrapBaseResp()
    }

    /**
     * Not part of BizApiService. It sends an UploadTokenReq to uploadToken, while
     * uploadTokenSecondary sends an UploadTokenReq2 to uploadTokenV2.
     */
    fun uploadToken(uploadTokenReq: UploadTokenReq): Observable<String> {
        return repository.uploadToken(uploadTokenReq).unwrapBaseResp()
    }

    override fun getLoveCodes(): Observable<List<LoveCodeBean>> {
        return repository.fetchLoveCodes().unwrapBaseResp()
    }

    /**
     * Passes the package name and version strings unchanged to repository.checkAppUpdate. No
     * version comparison is done here; the result arrives as an AppUpdateMsgInfo.
     */
    override fun checkAppUpdate(appPackage: String, appVersion: String): Observable<AppUpdateMsgInfo> {
        return repository.checkAppUpdate(appPackage,appVersion).unwrapBaseResp()
    }

    /**
     * Forwards token to repository.logout and unwraps its String payload.
     */
    override fun getStringByCode(token: String): Observable<String> {
        return repository.logout(token).unwrapBaseResp()
    }

    /**
     * Fetches the full option list. getNewOption further down posts a map to submitNewOption and
     * returns a single NewOptionVo.
     */
    override fun getNewOptions(): Observable<List<NewOptionVo>> {
        return repository.fetchOptionList().unwrapBaseResp()
    }

    /**
     * Forwards token to repository.requestUploadToken and unwraps its String payload.
     */
    override fun fetchByName(token: String): Observable<String> {
        return repository.requestUploadToken(token).unwrapBaseResp()
    }

    /**
     * Reads CallServiceInfo items from fetchServiceAlerts through unwrapBaseResp.
     */
    override fun getCallServices(): Observable<List<CallServiceInfo>> {
        return repository.fetchServiceAlerts().unwrapBaseResp()
    }

    /**
     * orderStatus and pageNum go straight through. Nothing here shifts the page number, so pass it
     * in whatever base fetchOrders expects.
     */
    override fun getOrderInfo(orderStatus: String, pageNum: Int): Observable<OrderInfoData> {
        return repository.fetchOrders(orderStatus,pageNum).unwrapBaseResp()
    }

    override fun getMemberList(): Observable<MemberListInfo> {
        return repository.fetchMemberList().unwrapBaseResp()
    }

    /**
     * Calls fetchShiftHistoryByEnd with a caller-chosen page and page size plus an end time.
     * getShiftHistoryByDate instead fixes the second argument and accepts nullable start and end
     * dates.
     */
    override fun getShiftHistory(currentPage: Int, pageSize: Int, endTime: String): Observable<ShiftHistory> {
        return repository.fetchShiftHistoryByEnd(currentPage,pageSize,endTime).unwrapBaseResp()
    }

    /**
     * dateFlag is passed through as an Int with no range check.
     */
    override fun getDailyRecord(dateFlag: Int): Observable<DailyRecordHistory> {
        return repository.fetchDailyRecords(dateFlag).unwrapBaseResp()
    }

    /**
     * Puts the daily check for operatorCode with the given request and returns the
     * CheckDataForCatering payload.
     */
    override fun checkDailyData(operatorCode: String, request: PutDailyRequest): Observable<CheckDataForCatering> {
        return repository.putDailyCheck(operatorCode,request).unwrapBaseResp()
    }

    /**
     * Forwards braId and platform to fetchBranchCount; the Int payload comes out of
     * unwrapBaseResp.
     */
    override fun getCountByName(braId: String, platform: String): Observable<Int> {
        return repository.fetchBranchCount(braId,platform).unwrapBaseResp()
    }

    /**
     * Uses the list converter, so fetchPrinterDevices must return the list wrapper type.
     */
    override fun getPrinterDevices(): Observable<List<PrinterDeviceBean>> {
        return repository.fetchPrinterDevices().unwrapBaseCommonList()
    }

    /**
     * Sends the DelPrinterOrderRequest to deletePrinterOrder. clearPrinterOrder and
     * resetPrinterOrder take the same request type but reach revokePrinterOrder and
     * reprintPrinterOrder.
     */
    override fun deletePrinterOrder(request: DelPrinterOrderRequest): Observable<String> {
        return repository.deletePrinterOrder(request).unwrapBaseResp()
    }

    override fun addOption(request: OptionRequest): Observable<String> {
        return repository.addOption(request).unwrapBaseResp()
    }

    /**
     * page and pageSize are forwarded unchanged, and the list converter produces the users.
     */
    override fun getUsersByPage(page: Int, pageSize: Int): Observable<List<UserBean>> {
        return repository.fetchUserPage(page,pageSize).unwrapBaseCommonList()
    }

    override fun addRole(request: AddRoleRequest): Observable<String> {
        return repository.addRole(request).unwrapBaseResp()
    }

    /**
     * Sends userId to repository.deleteUser and unwraps the String payload.
     */
    override fun verifyName(userId: String): Observable<String> {
        return repository.deleteUser(userId).unwrapBaseResp()
    }

    /**
     * The String parameter named request is the only argument passed to fetchRoleList.
     */
    override fun getRolesByShop(request: String): Observable<List<RoleBean>> {
        return repository.fetchRoleList(request).unwrapBaseCommonList()
    }

    /**
     * Hands the UserBean to repository.updateUser and unwraps the String payload.
     */
    override fun addUser(request: UserBean): Observable<String> {
        return repository.updateUser(request).unwrapBaseResp()
    }

    override fun getAllPermissions(): Observable<List<PermissionBean>> {
        return repository.fetchPermissionList().unwrapBaseCommonList()
    }

    /**
     * Returns the permissions of one role from fetchRolePermissions. getAllPermissions returns the
     * unfiltered list from fetchPermissionList.
     */
    override fun getPermissions(roleId: String): Observable<List<PermissionBean>> {
        return repository.fetchRolePermissions(roleId).unwrapBaseCommonList()
    }

    override fun deleteRole(request: DelRoleRequest): Observable<String> {
        return repository.deleteRole(request).unwrapBaseResp()
    }

    /**
     * Takes roleId separately from the body. modifyRole further down sends only the request and
     * returns the raw BaseResp.
     */
    override fun modifyRoleById(roleId: String, request: ModifyRoleRequest): Observable<String> {
        return repository.modifyRoleById(roleId,request).unwrapBaseResp()
    }

    /**
     * Same List<PrintInfoVo> type as getPrintInfos, but from fetchPrintManagerList and through the
     * list converter.
     */
    override fun getPrintInfoList(): Observable<List<PrintInfoVo>> {
        return repository.fetchPrintManagerList().unwrapBaseCommonList()
    }

    override fun getReserveTimes(): Observable<List<ReserveTimeBean>> {
        return repository.fetchReserveTimes().unwrapBaseCommonList()
    }

    /**
     * Sends the PostBespeaktimeRequest to addReserveTime.
     */
    override fun postBespeakTime(request: PostBespeaktimeRequest): Observable<String> {
        return repository.addReserveTime(request).unwrapBaseResp()
    }

    /**
     * Uses the same request type as postBespeakTime but calls updateReserveTime.
     */
    override fun cancelBespeakTime(request: PostBespeaktimeRequest): Observable<String> {
        return repository.updateReserveTime(request).unwrapBaseResp()
    }

    override fun getCustomPayTypes(): Observable<List<CustomPayTypeBean>> {
        return repository.fetchCustomPayTypes().unwrapBaseCommonList()
    }

    /**
     * Sends to addCustomPayWay and unwraps. updateCustomPayWay takes the same request type but
     * returns the raw BaseResp.
     */
    override fun addCustomPayWay(request: CustomPayWayRequest): Observable<String> {
        return repository.addCustomPayWay(request).unwrapBaseResp()
    }

    /**
     * currentPage and both nullable dates are forwarded, but the second repository argument is the
     * literal 10, so callers cannot change it. For example, currentPage 2 with null dates becomes
     * fetchShiftHistory(2, 10, null, null).
     */
    override fun getShiftHistoryByDate(currentPage: Int, startDate: String?, endDate: String?): Observable<ShiftHistory> {
        return repository.fetchShiftHistory(currentPage,10,startDate,endDate).unwrapBaseResp()
    }

    /**
     * Follows the same pattern with a fixed 20. currentPage 1 with begin and end times becomes
     * fetchMcheckHistory(1, 20, beginTime, endTime).
     */
    override fun getMcheckHistory(currentPage: Int, beginTime: String, endTime: String): Observable<McheckHistoryData2> {
        return repository.fetchMcheckHistory(currentPage, 20, beginTime, endTime).unwrapBaseResp()
    }

    override fun getSummary(): Observable<SummaryDetail> {
        return repository.fetchSummary().unwrapBaseResp()
    }

    /**
     * Unlike getSummary, this passes a begin and end time to fetchSummaryByRange. Both methods
     * return SummaryDetail.
     */
    override fun getSummaryDetail(beginTime: String, endTime: String): Observable<SummaryDetail> {
        return repository.fetchSummaryByRange(beginTime, endTime).unwrapBaseResp()
    }

    /**
     * Forwards the time range and payWay in order to fetchCashoutData.
     */
    override fun getCashoutData(beginTime: String, endTime: String, payWay: String): Observable<CashoutData> {
        return repository.fetchCashoutData(beginTime, endTime, payWay).unwrapBaseResp()
    }

    override fun getChannels(): Observable<List<ChannelItem>> {
        return repository.fetchChannelList().unwrapBaseCommonList()
    }

    /**
     * Returns List<PrinterInfo> through unwrapBaseResp, unlike getPrinterInfoList and
     * getPrinterDevices, which use the list converter.
     */
    override fun getPrinters(): Observable<List<PrinterInfo>> {
        return repository.fetchPrinterList().unwrapBaseResp()
    }

    override fun getCategoryList(): Observable<List<CategoryBean>> {
        return repository.fetchCategories().unwrapBaseCommonList()
    }

    /**
     * All three arguments may be null and are passed as they are to fetchDishData.
     */
    override fun getDish(dishId:String?, start:String?, end: String?): Observable<DishData> {
        return repository.fetchDishData(dishId, start, end).unwrapBaseResp()
    }

    /**
     * createDate, start and end are nullable and forwarded without defaults; the list converter
     * produces the stock entries.
     */
    override fun getStockList(createDate: String?, start: String?, end: String?): Observable<List<StockBean>> {
        return repository.fetchStockList(createDate, start, end).unwrapBaseCommonList()
    }

    /**
     * Returns one ListData<FoodAttr> page selected by pageNum within the time range.
     */
    override fun getFoodAttrs(beginTime: String, endTime: String, pageNum: Int): Observable<ListData<FoodAttr>> {
        return repository.fetchFoodAttrPage(beginTime, endTime, pageNum).unwrapBaseResp()
    }

    override fun getAllGoods(): Observable<AllGoodsListBean> {
        return repository.fetchAllGoods().unwrapBaseResp()
    }

    /**
     * Each of the five filters is nullable and forwarded in order. Nothing here fills in defaults
     * for missing ones.
     */
    override fun getAbnormalData(requestStartTime: String?, requestEndTime: String?, paidStatus: Int?, macRole: String?, keyword: String?): Observable<AbnormalData> {
        return repository.fetchAbnormalData(requestStartTime, requestEndTime, paidStatus, macRole, keyword).unwrapBaseResp()
    }

    /**
     * The enabled flag goes to fetchUsers, and the list converter produces the matching users.
     */
    override fun getUsersByStatus(enabled: Boolean): Observable<List<UserBean>> {
        return repository.fetchUsers(enabled).unwrapBaseCommonList()
    }

    /**
     * Sends the CategoryOrderRequest to addCategoryOrder.
     */
    override fun sortCategory(request: CategoryOrderRequest): Observable<String> {
        return repository.addCategoryOrder(request).unwrapBaseResp()
    }

    /**
     * Sends categoryId to repository.deleteCategory and unwraps the String payload.
     */
    override fun getDetailById(categoryId: String): Observable<String> {
        return repository.deleteCategory(categoryId).unwrapBaseResp()
    }

    override fun addCategory(request: CategoryRequest): Observable<String> {
        return repository.addCategory(request).unwrapBaseResp()
    }

    /**
     * Shares CategoryRequest with addCategory; the two methods differ only in the repository call.
     */
    override fun updateCategory(request: CategoryRequest): Observable<String> {
        return repository.updateCategory(request).unwrapBaseResp()
    }

    /**
     * Passes the id list to removeCategories. An empty list is forwarded as well, since nothing
     * here checks its size.
     */
    override fun deleteByIds(request: List<String>): Observable<String> {
        return repository.removeCategories(request).unwrapBaseResp()
    }

    override fun getCategoryGoods(request: CategoryRequest): Observable<List<CateringGoodInfo>> {
        return repository.fetchCategoryGoods(request).unwrapBaseCommonList()
    }

    override fun getFoodTimeMenus(): Observable<List<FoodTimeMenuBean>> {
        return repository.fetchFoodTimeMenus().unwrapBaseCommonList()
    }

    /**
     * Not in BizApiService. It sends the file part together with a map of named RequestBody parts
     * to uploadPackageFile, and the payload is a PackageSimpleInfo.
     */
    fun uploadPackageFile(file: MultipartBody.Part, params: Map<String, RequestBody>): Observable<PackageSimpleInfo> {
        return repository.uploadPackageFile(file,params).unwrapBaseResp()
    }

    override fun addPackage(request: PackageRequest): Observable<String> {
        return repository.addPackage(request).unwrapBaseResp()
    }

    /**
     * Sends the PackageRequest to repository.updatePackage and unwraps the String payload.
     */
    override fun deletePackage(request: PackageRequest): Observable<String> {
        return repository.updatePackage(request).unwrapBaseResp()
    }

    override fun getGoodsByCategory(categoryId: String): Observable<List<CateringGoodInfo>> {
        return repository.fetchGoodsByCategory(categoryId).unwrapBaseCommonList()
    }

    /**
     * Forwards productId to disableProduct.
     */
    override fun submitByCode(productId: String): Observable<String> {
        return repository.disableProduct(productId).unwrapBaseResp()
    }

    /**
     * Forwards the PackageRequest to submitPackage.
     */
    override fun enablePackage(request: PackageRequest): Observable<String> {
        return repository.submitPackage(request).unwrapBaseResp()
    }

    /**
     * Reads from fetchPackageCategories, unlike getCategoryList and getCategories, which use other
     * repository calls for the same List<CategoryBean> type.
     */
    override fun getCategoryTree(): Observable<List<CategoryBean>> {
        return repository.fetchPackageCategories().unwrapBaseCommonList()
    }

    /**
     * Fetches the taste format for id as a single FormatTypeBean.
     */
    override fun getFormatType(id: String): Observable<FormatTypeBean> {
        return repository.fetchTasteFormat(id).unwrapBaseResp()
    }

    /**
     * Sends the request to revokePrinterOrder.
     */
    override fun clearPrinterOrder(request: DelPrinterOrderRequest): Observable<String> {
        return repository.revokePrinterOrder(request).unwrapBaseResp()
    }

    /**
     * Posts the string map to submitNewOption and unwraps one NewOptionVo.
     */
    override fun getNewOption(map: Map<String, String>): Observable<NewOptionVo> {
        return repository.submitNewOption(map).unwrapBaseResp()
    }

    /**
     * Returns the raw BaseResp<String> without conversion, so checking any status or message
     * inside it is left to the subscriber.
     */
    override fun updateCustomPayWay(request: CustomPayWayRequest): Observable<BaseResp<String>> {
        return repository.updateCustomPayWay(request)
    }

    override fun updateOption(request: OptionRequest): Observable<String> {
        return repository.updateOption(request).unwrapBaseResp()
    }

    /**
     * Also returns the raw BaseResp. modifyRoleById takes a roleId and gives back the unwrapped
     * String.
     */
    override fun modifyRole(request: ModifyRoleRequest): Observable<BaseResp<String>> {
        return repository.modifyRole(request)
    }

    /**
     * Returns the unread-order summary as UnreadOrderData.
     */
    override fun getUnreadOrders(): Observable<UnreadOrderData> {
        return repository.fetchUnreadOrders().unwrapBaseResp()
    }

    /**
     * Calls repository.uploadFile, which is a separate repository call from the uploadImage
     * used by uploadFile.
     */
    fun uploadFile2(file: MultipartBody.Part): Observable<String> {
        return repository.uploadFile(file).unwrapBaseResp()
    }

    /**
     * Sends an UploadTokenReq2 to uploadTokenV2 and unwraps the String payload.
     */
    fun uploadTokenSecondary(uploadTokenReq: UploadTokenReq2): Observable<String> {
        return repository.uploadTokenV2(uploadTokenReq).unwrapBaseResp()
    }

    /**
     * Takes the body first and msgId second, and passes them in that same order to respondMessage.
     */
    fun replyMessage(responMsgReq: ResponMsgReq, msgId: String): Observable<String> {
        return repository.respondMessage(responMsgReq,msgId).unwrapBaseResp()
    }

    /**
     * Forwards the PushResponseReq to pushResponse and unwraps the String payload.
     */
    fun pushResponse(pushResponseReq: PushResponseReq): Observable<String> {
        return repository.pushResponse(pushResponseReq).unwrapBaseResp()
    }

    /**
     * isReturnNoShow is a String and is passed unchanged to fetchNoShowGoods.
     */
    override fun getGoodsByShop(isReturnNoShow: String): Observable<List<CateringGoodInfo>> {
        return repository.fetchNoShowGoods(isReturnNoShow).unwrapBaseCommonList()
    }

    /**
     * Sends the request with deviceId to updatePrinter. addPrinter sends the same request type,
     * without an id, to addPrinter.
     */
    override fun addPrinterTo(request: PrinterRequest, deviceId: String): Observable<String> {
        return repository.updatePrinter(request,deviceId).unwrapBaseResp()
    }

    override fun addPrinter(request: PrinterRequest): Observable<String> {
        return repository.addPrinter(request).unwrapBaseResp()
    }

    /**
     * Not in BizApiService; returns pending print tasks as one UnprintTaskInfoData.
     */
    fun getUnprintTasks(): Observable<UnprintTaskInfoData> {
        return repository.fetchUnprintTasks().unwrapBaseResp()
    }

    /**
     * Lists the print tasks of a single order through unwrapBaseResp.
     */
    fun getOrderPrintTasks(orderId: String): Observable<List<PrintTaskInfo>> {
        return repository.fetchPrintTasksByOrder(orderId).unwrapBaseResp()
    }

    /**
     * Sends the UpdateOrderPrintReq to updateOrderPrint.
     */
    fun updateOrderPrint(updateOrderPrintReq: UpdateOrderPrintReq): Observable<String> {
        return repository.updateOrderPrint(updateOrderPrintReq).unwrapBaseResp()
    }

    /**
     * Only startDate is nullable; page, pageSize and recordId are forwarded as given.
     */
    override fun getOrderRecords(page: Int, pageSize: Int, recordId: String, startDate: String?): Observable<OrderRecordListBean> {
        return repository.fetchOrderRecords(page, pageSize, recordId, startDate).unwrapBaseResp()
    }

    /**
     * Forwards deviceId to unbindPrinterDevice.
     */
    override fun deleteByName(deviceId: String): Observable<String> {
        return repository.unbindPrinterDevice(deviceId).unwrapBaseResp()
    }

    /**
     * Sends the request to reprintPrinterOrder.
     */
    override fun resetPrinterOrder(request: DelPrinterOrderRequest): Observable<String> {
        return repository.reprintPrinterOrder(request).unwrapBaseResp()
    }

    override fun getCategories(): Observable<List<CategoryBean>> {
        return repository.fetchCategoryList().unwrapBaseCommonList()
    }

    /**
     * Forwards the ids to removeTasteCategories. In the taste methods from here to confirmByIds,
     * the repository call on each line decides which taste operation runs.
     */
    override fun disableByIds(request: List<String>): Observable<String> {
        return repository.removeTasteCategories(request).unwrapBaseResp()
    }

    /**
     * Forwards the ids to enableTasteItems.
     */
    override fun removeByIds(request: List<String>): Observable<String> {
        return repository.enableTasteItems(request).unwrapBaseResp()
    }

    /**
     * Forwards the ids to removeTasteItems.
     */
    override fun fetchByIds(request: List<String>): Observable<String> {
        return repository.removeTasteItems(request).unwrapBaseResp()
    }

    /**
     * Forwards tasteCategoryId to deleteTasteCategory.
     */
    override fun resendByCode(tasteCategoryId: String): Observable<String> {
        return repository.deleteTasteCategory(tasteCategoryId).unwrapBaseResp()
    }

    /**
     * Forwards the ids to hideTasteItems.
     */
    override fun exportByIds(request: List<String>): Observable<String> {
        return repository.hideTasteItems(request).unwrapBaseResp()
    }

    override fun addTasteCategory(request: TasteCategoryRequest): Observable<String> {
        return repository.addTasteCategory(request).unwrapBaseResp()
    }

    /**
     * Shares TasteCategoryRequest with addTasteCategory, addTaste and updateTaste; only the
     * repository call differs.
     */
    override fun updateTasteCategory(request: TasteCategoryRequest): Observable<String> {
        return repository.updateTasteCategory(request).unwrapBaseResp()
    }

    /**
     * Forwards the single id to removeTasteItem.
     */
    override fun lockByName(id: String): Observable<String> {
        return repository.removeTasteItem(id).unwrapBaseResp()
    }

    /**
     * Forwards the ids to restoreTasteItems.
     */
    override fun confirmByIds(request: List<String>): Observable<String> {
        return repository.restoreTasteItems(request).unwrapBaseResp()
    }

    /**
     * Sends the request to addTasteItem, not to addTasteCategory.
     */
    override fun addTaste(request: TasteCategoryRequest): Observable<String> {
        return repository.addTasteItem(request).unwrapBaseResp()
    }

    /**
     * Sends the request to updateTasteItem.
     */
    override fun updateTaste(request: TasteCategoryRequest): Observable<String> {
        return repository.updateTasteItem(request).unwrapBaseResp()
    }

    /**
     * Returns the raw BaseResp<String>, as updateDiscount and disableDiscount do, so the
     * subscriber has to read the wrapper.
     */
    override fun addDiscount(request: DiscountRequest): Observable<BaseResp<String>> {
        return repository.addDiscount(request)
    }

    /**
     * Lists the discounts through the list converter.
     */
    override fun getDiscountInfos(): Observable<List<CateringDiscountInfo>> {
        return repository.fetchDiscounts().unwrapBaseCommonList()
    }

    override fun updateDiscount(request: DiscountRequest): Observable<BaseResp<String>> {
        return repository.updateDiscount(request)
    }

    /**
     * Sends the DiscountRequest to deleteDiscount and returns the raw BaseResp.
     */
    override fun disableDiscount(request: DiscountRequest): Observable<BaseResp<String>> {
        return repository.deleteDiscount(request)
    }

    override fun getAllOrderTables(): Observable<List<OrderTableInfo>> {
        return repository.fetchTables().unwrapBaseCommonList()
    }

    /**
     * Lists only the tables of partitionId. getAllOrderTables calls fetchTables with no filter.
     */
    override fun getOrderTables(partitionId: String): Observable<List<OrderTableInfo>> {
        return repository.fetchTablesByPartition(partitionId).unwrapBaseCommonList()
    }

    override fun addTable(request: TableRequest): Observable<String> {
        return repository.addTable(request).unwrapBaseResp()
    }

    /**
     * Sends the id list to deleteTables.
     */
    override fun printByIds(list: List<String>): Observable<String> {
        return repository.deleteTables(list).unwrapBaseResp()
    }

    /**
     * tableId and request are forwarded in that order to updateTable.
     */
    override fun updateTable(tableId: String, request: TableRequest): Observable<String> {
        return repository.updateTable(tableId, request).unwrapBaseResp()
    }

    /**
     * Sends the TableRequest to removeTable.
     */
    override fun deleteTable(request: TableRequest): Observable<String> {
        return repository.removeTable(request).unwrapBaseResp()
    }

    /**
     * keyword may be null and is forwarded as it is.
     */
    override fun getQRCodes(keyword: String?): Observable<List<QRCodeBean>> {
        return repository.fetchQRCodes(keyword).unwrapBaseCommonList()
    }

    /**
     * Sends the CodeRequest to addQRCode.
     */
    override fun verifyCode(request: CodeRequest): Observable<String> {
        return repository.addQRCode(request).unwrapBaseResp()
    }

    /**
     * Forwards codeId to disableQRCode.
     */
    override fun syncByName(codeId: String): Observable<String> {
        return repository.disableQRCode(codeId).unwrapBaseResp()
    }

    /**
     * Forwards codeId to deleteQRCode.
     */
    override fun refreshByCode(codeId: String): Observable<String> {
        return repository.deleteQRCode(codeId).unwrapBaseResp()
    }

    /**
     * Forwards menuId to deleteMenu.
     */
    override fun downloadByName(menuId: String): Observable<String> {
        return repository.deleteMenu(menuId).unwrapBaseResp()
    }

    override fun addTimeMenu(request: TimeMenuRequest): Observable<String> {
        return repository.addTimeMenu(request).unwrapBaseResp()
    }

    /**
     * Sends the TimeMenuRequest to updateTimeMenu.
     */
    override fun deleteTimeMenu(request: TimeMenuRequest): Observable<String> {
        return repository.updateTimeMenu(request).unwrapBaseResp()
    }

    /**
     * Fetches the picking ticket for noteCode as a PickingTicketModel.
     */
    override fun getPickingTicket(noteCode: String): Observable<PickingTicketModel> {
        return repository.fetchPickingTicket(noteCode).unwrapBaseResp()
    }

    override fun getDefinedPayInfos(): Observable<List<DefinedPayInfo>> {
        return repository.fetchDefinedPayInfos().unwrapBaseResp()
    }

    /**
     * Calls fetchUserInfo and reduces the response to a Boolean through unwrapBooleanResp, the
     * only use of that converter in this class.
     */
    override fun checkOpenStatus(): Observable<Boolean> {
        return repository.fetchUserInfo().unwrapBooleanResp()
    }

    override fun getHandOverData(operatorCode: String, endTime: String): Observable<HandOverDataForCatering> {
        return repository.fetchHandOverData(operatorCode, endTime).unwrapBaseResp()
    }

    /**
     * Same arguments and result type as getHandOverData, but calls fetchHandOverDataByCode.
     */
    override fun getHandOverDataByShift(operatorCode: String, endTime: String): Observable<HandOverDataForCatering> {
        return repository.fetchHandOverDataByCode(operatorCode, endTime).unwrapBaseResp()
    }

    /**
     * Adds returnType to the getOrderRecords arguments and calls fetchOrderRecordsByType.
     */
    override fun getOrderRecordsPaged(returnType: String, page: Int, pageSize: Int, recordId: String, startDate: String?): Observable<OrderRecordListBean> {
        return repository.fetchOrderRecordsByType(returnType, page, pageSize, recordId, startDate).unwrapBaseResp()
    }

    override fun getHandoverRefundsByShift(recordId: String, startDate: String?): Observable<List<HandoverRefundBean>> {
        return repository.fetchHandoverRefunds(recordId, startDate).unwrapBaseResp()
    }

    /**
     * Adds a payWay filter to the arguments of getHandoverRefundsByShift and calls
     * fetchHandoverRefundsByPayWay.
     */
    override fun getHandoverRefunds(payWay: String, recordId: String, startDate: String?): Observable<List<HandoverRefundBean>> {
        return repository.fetchHandoverRefundsByPayWay(payWay, recordId, startDate).unwrapBaseResp()
    }

    /**
     * Extends getOrderRecordsPaged with a trailing payWay, forwarded last to
     * fetchOrderRecordsByPayWay.
     */
    override fun getOrderRecordsFiltered(returnType: String, page: Int, pageSize: Int, recordId: String, startDate: String?, payWay: String): Observable<OrderRecordListBean> {
        return repository.fetchOrderRecordsByPayWay(returnType, page, pageSize, recordId, startDate, payWay).unwrapBaseResp()
    }

    /**
     * Filters refunded products by itemStatus for the record; startDate may be null.
     */
    override fun getRefundProducts(itemStatus: String, recordId: String, startDate: String?): Observable<List<RefundProductBean>> {
        return repository.fetchRefundProducts(itemStatus, recordId, startDate).unwrapBaseResp()
    }

    override fun getDiscountDetail(dailyId: String, discountType: String, pageNum: Int): Observable<DiscountDetailData> {
        return repository.fetchDailyDiscountDetail(dailyId, discountType, pageNum).unwrapBaseResp()
    }

    /**
     * Same signature as getDiscountRelatedPage; this one calls fetchDailyProductDiscount, while
     * that one calls fetchDailyProductDiscountDetail.
     */
    override fun getDiscountRelated(dailyId: String, productId: String, pageNum: Int): Observable<DiscountRelatedData> {
        return repository.fetchDailyProductDiscount(dailyId, productId, pageNum).unwrapBaseResp()
    }

    override fun getDiscountRelatedPage(dailyId: String, productId: String, pageNum: Int): Observable<DiscountRelatedData> {
        return repository.fetchDailyProductDiscountDetail(dailyId, productId, pageNum).unwrapBaseResp()
    }

    /**
     * Both times are nullable and forwarded to fetchInvoiceReport.
     */
    override fun getInvoiceReport(beginTime: String?, endTime: String?): Observable<InvoiceReportVo> {
        return repository.fetchInvoiceReport(beginTime, endTime).unwrapBaseResp()
    }

    /**
     * Returns the OpenCashBoxResponse payload for the request.
     */
    override fun openCashBox(request: OpenCashBoxRequest): Observable<OpenCashBoxResponse> {
        return repository.openCashBox(request).unwrapBaseResp()
    }

    /**
     * operatorCode and both times are nullable; pageNum selects the page of cash-box openings.
     */
    override fun getOpenCashBoxList(operatorCode: String?, pageNum: Int, beginTime: String?, endTime: String?): Observable<OpenCashBoxListResponse> {
        return repository.fetchOpenCashBoxList(operatorCode, pageNum, beginTime, endTime).unwrapBaseResp()
    }

    /**
     * This and the export methods that follow (including getExportDataByShop) share the signature
     * (start, end) -> ExportDataReq, and each calls a different repository method:
     * exportDataForPeriod, exportDataForRange, exportDataForSpan, exportDataForInterval and
     * exportDataForWindow.
     */
    override fun getExportData(startTime: String, endTime: String): Observable<ExportDataReq> {
        return repository.exportDataForPeriod(startTime, endTime).unwrapBaseResp()
    }

    override fun getExportDataByRange(startTime: String, endTime: String): Observable<ExportDataReq> {
        return repository.exportDataForRange(startTime, endTime).unwrapBaseResp()
    }

    override fun getExportDataByDate(startTime: String, endTime: String): Observable<ExportDataReq> {
        return repository.exportDataForSpan(startTime, endTime).unwrapBaseResp()
    }

    override fun getExportDataByType(startTime: String, endTime: String): Observable<ExportDataReq> {
        return repository.exportDataForInterval(startTime, endTime).unwrapBaseResp()
    }

    override fun sendEmail(request: SendEmailRequest): Observable<String> {
        return repository.sendEmail(request).unwrapBaseResp()
    }

    override fun addPettyCash(request: AddPettyCashRequest): Observable<String> {
        return repository.addPettyCash(request).unwrapBaseResp()
    }

    /**
     * pageNum and pageSize are forwarded unchanged to fetchBookkeeping.
     */
    override fun getBookkeeping(pageNum: Int, pageSize: Int): Observable<BookkeepingBean> {
        return repository.fetchBookkeeping(pageNum, pageSize).unwrapBaseResp()
    }

    /**
     * recordId is an Int here, while other methods take it as a String.
     */
    override fun revokeOrder(recordId: Int, request: RevokeRequest): Observable<String> {
        return repository.revokeRecord(recordId, request).unwrapBaseResp()
    }

    /**
     * Returns one page of income and expenditure records for begin to end, wrapped in
     * BaseNewListResponse.
     */
    override fun getIncomeRecords(begin: String, end: String, pageNum: Int): Observable<BaseNewListResponse<IncomeAndExpenditureRecordItem>> {
        return repository.fetchIncomeExpenditureRecords(begin, end, pageNum).unwrapBaseResp()
    }

    /**
     * Pages through the entries of recordId.
     */
    override fun getPageList(recordId: String, pageNum: Int): Observable<BaseNewListResponse<Page>> {
        return repository.fetchRecordPages(recordId, pageNum).unwrapBaseResp()
    }

    /**
     * Returns the ValidatePettyCashResponse payload.
     */
    override fun validatePettyCash(request: ValidatePettyCashRequest): Observable<ValidatePettyCashResponse> {
        return repository.validatePettyCash(request).unwrapBaseResp()
    }

    override fun getExportDataByShop(begin: String, end: String): Observable<ExportDataReq> {
        return repository.exportDataForWindow(begin, end).unwrapBaseResp()
    }

    /**
     * Forwards tableId and the Int status to updateTableStatus.
     */
    override fun setStatus(tableId: String, status: Int): Observable<String> {
        return repository.updateTableStatus(tableId, status).unwrapBaseResp()
    }

    /**
     * menuId may be null and is forwarded as it is.
     */
    override fun getMenuFoods(menuId: String?): Observable<MenuFoodsInfo> {
        return repository.fetchMenuFoods(menuId).unwrapBaseResp()
    }

    /**
     * The only method that builds a request itself. It wraps id and status, in that order, in
     * OpenTasteItemRequest: for example, setEnabled("a1", 1) sends OpenTasteItemRequest("a1", 1)
     * to openTasteItem.
     */
    override fun setEnabled(id: String, status: Int): Observable<String> {
        val request = OpenTasteItemRequest(id, status)
        return repository.openTasteItem(request).unwrapBaseResp()
    }

    override fun getZoonDivisions(): Observable<List<ZoonDivisionBean>> {
        return repository.fetchZoonDivisions().unwrapBaseCommonList()
    }

    override fun addZoonDivision(request: AddZoonDivisionRequest): Observable<String> {
        return repository.addZoonDivision(request).unwrapBaseResp()
    }

    override fun updateZoonDivision(request: AddZoonDivisionRequest): Observable<String> {
        // Uses the same request type as addZoonDivision but calls updateZoonDivision.
        return repository.updateZoonDivision(request).unwrapBaseResp()
    }

    /**
     * Forwards id to deleteZoonDivision and unwraps the String payload.
     */
    override fun loadByName(id: String): Observable<String> {
        return repository.deleteZoonDivision(id).unwrapBaseResp()
    }
}

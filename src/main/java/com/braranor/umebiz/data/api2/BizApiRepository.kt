package com.braranor.umebiz.data.api2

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
import com.braranor.umebiz.data.api.CateringApi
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

import rx.c_2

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
    private val bizService = ApiClient.getInstanceLazy().createService(CateringApi::class.java)
    private val invoiceService = ApiClient.getInstanceLazy().createService(InvoiceApi::class.java)

    fun fetchTicketSet(): c_2<BaseResp<TicketSetModel>> {
        return invoiceService.getPrintNoteConfig()
    }

    fun fetchPrinterList(): c_2<BaseResp<List<PrinterInfo>>> {
        return invoiceService.getPrinterList()
    }

    fun uploadToken(uploadTokenReq: UploadTokenReq): c_2<BaseResp<String>> {
        return bizService.uploadFirebaseToken(uploadTokenReq)
    }

    fun uploadTokenV2(uploadTokenReq: UploadTokenReq2): c_2<BaseResp<String>> {
        return bizService.uploadToken(uploadTokenReq)
    }

    fun requestUploadToken(token: String): c_2<BaseResp<String>> {
        return bizService.deleteFirebaseToken(token)
    }

    fun respondMessage(responMsgReq: ResponMsgReq, msgId: String): c_2<BaseResp<String>> {
        return bizService.receiveMessage(responMsgReq, msgId)
    }

    fun fetchPayChannels(): c_2<BaseResp<List<PayChannelInfo>>> {
        return bizService.getPayChannels()
    }

    fun fetchPackageInfo(): c_2<BaseResp<PackageSimpleInfo>> {
        return bizService.getStorePackage()
    }

    fun uploadPackageFile(file: MultipartBody.Part, params: Map<String, RequestBody>): c_2<BaseResp<PackageSimpleInfo>> {
        return bizService.uploadPublicAppLog(file, params)
    }

    fun uploadFile(file: MultipartBody.Part): c_2<BaseResp<String>> {
        return bizService.uploadAppLog(file)
    }

    /**
     * Besides the package name and version, the request carries the ids stored under "SP_BARID2"
     * and "SP_MERID2". They are read on every call, so a change to either key takes effect on the
     * next check.
     */
    fun checkAppUpdate(appPackage: String, appVersion: String): c_2<BaseResp<AppUpdateMsgInfo>> {
        return bizService.getAppVersion(
            appPackage,
            appVersion,
            SharedPrefs.getString("SP_BARID2"),
            SharedPrefs.getString("SP_MERID2")
        )
    }

    fun fetchPrinterDevices(): c_2<BaseCommonListResp<PrinterDeviceBean>> {
        return bizService.getPrinterDevices()
    }

    fun unbindPrinterDevice(deviceId: String): c_2<BaseResp<String>> {
        return bizService.deletePrinterDevice(deviceId)
    }

    fun addPrinter(request: PrinterRequest): c_2<BaseResp<String>> {
        return bizService.addPrinterDevice(request)
    }

    fun updatePrinter(request: PrinterRequest, deviceId: String): c_2<BaseResp<String>> {
        return bizService.updatePrinterDevice(request, deviceId)
    }

    fun fetchPrinterInfoList(): c_2<BaseCommonListResp<PrinterInfoBean>> {
        return bizService.getPrinterInfo()
    }

    fun fetchPrintManagerList(): c_2<BaseCommonListResp<PrintInfoVo>> {
        // The log entry is written each time this method is called, before the returned value is
        // used, so it marks the start of the attempt, not its result. The same holds for every
        // other "请求开始" entry in this class.
        LogWriter.logNetwork("qrcode/meal/printmanager", "请求开始")
        return bizService.getPrintManagerList()
    }


    fun deletePrinterOrder(request: DelPrinterOrderRequest): c_2<BaseResp<String>> {
        return bizService.deletePrintManager(request)
    }

    fun fetchCategoryList(): c_2<BaseCommonListResp<CategoryBean>> {
        return bizService.getCategories()
    }

    fun revokePrinterOrder(request: DelPrinterOrderRequest): c_2<BaseResp<String>> {
        return bizService.updatePrintManager(request)
    }

    fun reprintPrinterOrder(request: DelPrinterOrderRequest): c_2<BaseResp<String>> {
        return bizService.addPrintManager(request)
    }

    fun fetchPrintTasksByOrder(orderId: String): c_2<BaseResp<List<PrintTaskInfo>>> {
        return bizService.getPrintTasksByOrder(orderId)
    }

    fun fetchPrintTasks(): c_2<BaseResp<List<PrintInfoVo>>> {
        return bizService.getPrintManagerTasks()
    }

    fun addOption(request: OptionRequest): c_2<BaseResp<String>> {
        return bizService.addOption(request)
    }

    fun updateOption(request: OptionRequest): c_2<BaseResp<String>> {
        // optionId must be set. The `!!` throws NullPointerException before any request is made.
        // The id is sent both as its own argument and inside the request body.
        return bizService.updateOption(request.optionId!!, request)
    }


    fun submitNewOption(map: Map<String, String>): c_2<BaseResp<NewOptionVo>> {
        return bizService.getOptions(map)
    }

    fun fetchUserPage(page: Int, size: Int): c_2<BaseCommonListResp<UserBean>> {
        return bizService.getUsers(page, size)
    }

    fun addRole(request: AddRoleRequest): c_2<BaseResp<String>> {
        return bizService.addUser(request)
    }

    fun deleteUser(userId: String): c_2<BaseResp<String>> {
        return bizService.deleteUser(userId)
    }

    fun fetchRoleList(request: String): c_2<BaseCommonListResp<RoleBean>> {
        return bizService.getRoles(request)
    }

    fun fetchOptionList(): c_2<BaseResp<List<NewOptionVo>>> {
        // The label is the endpoint's path, so log lines can be matched to their request.
        LogWriter.logNetwork("advanced/option/list", "请求开始")
        return bizService.getOptionList()
    }

    fun updateOrderPrint(updateOrderPrintReq: UpdateOrderPrintReq): c_2<BaseResp<String>> {
        return bizService.updatePrintStatus(updateOrderPrintReq)
    }

    fun updateUser(request: UserBean): c_2<BaseResp<String>> {
        // userId must be non-null, or `!!` throws before the service is reached.
        return bizService.updateUser(request.userId!!, request)
    }

    fun fetchPermissionList(): c_2<BaseCommonListResp<PermissionBean>> {
        return bizService.getPermissionList()
    }

    fun fetchRolePermissions(roleId: String): c_2<BaseCommonListResp<PermissionBean>> {
        return bizService.getPermissions(roleId)
    }

    fun deleteRole(request: DelRoleRequest): c_2<BaseResp<String>> {
        // roleId must be present in the request. A null id throws NullPointerException here
        // instead of sending a request without a target.
        return bizService.deleteRole(request.roleId!!, request)
    }

    fun modifyRoleById(roleId: String, request: ModifyRoleRequest): c_2<BaseResp<String>> {
        return bizService.updateRole(roleId, request)
    }

    fun modifyRole(request: ModifyRoleRequest): c_2<BaseResp<String>> {
        return bizService.addRole(request)
    }

    fun fetchReserveTimes(): c_2<BaseCommonListResp<ReserveTimeBean>> {
        return bizService.getBespeakTimes()
    }

    fun addReserveTime(request: PostBespeaktimeRequest): c_2<BaseResp<String>> {
        return bizService.addBespeakTime(request)
    }

    fun updateReserveTime(request: PostBespeaktimeRequest): c_2<BaseResp<String>> {
        return bizService.updateBespeakTime(request)
    }

    fun fetchCustomPayTypes(): c_2<BaseCommonListResp<CustomPayTypeBean>> {
        LogWriter.logNetwork("qrcode/meal/custompayway", "请求开始")
        return bizService.getCustomPayTypes()
    }

    fun addCustomPayWay(request: CustomPayWayRequest): c_2<BaseResp<String>> {
        return bizService.addCustomPayWay(request)
    }

    fun updateCustomPayWay(request: CustomPayWayRequest): c_2<BaseResp<String>> {
        // customPayId is required. Building the request object without it makes this call throw.
        return bizService.deleteCustomPayWay(request.customPayId!!, request)
    }

    fun logout(token: String): c_2<BaseResp<String>> {
        // The bare token is wrapped in a LogoutReq here, so callers only pass the string.
        return bizService.logout(LogoutReq(token))
    }

    fun fetchHandOverData(operatorCode: String, endTime: String): c_2<BaseResp<HandOverDataForCatering>> {
        return bizService.getShiftRecord(operatorCode, endTime)
    }

    /**
     * startTime and endTime may be null and are passed through unchanged, so the service receives
     * a missing bound as null.
     */
    fun fetchShiftHistory(page: Int, size: Int, startTime: String?, endTime: String?): c_2<BaseResp<ShiftHistory>> {
        return bizService.getShiftList(page, size, startTime, endTime)
    }

    fun fetchMcheckHistory(page: Int, size: Int, beginTime: String, endTime: String): c_2<BaseResp<McheckHistoryData2>> {
        return bizService.getDayChecks(page, size, beginTime, endTime)
    }

    fun fetchSummary(): c_2<BaseResp<SummaryDetail>> {
        return bizService.getSummaryDetail()
    }

    fun fetchSummaryByRange(beginTime: String, endTime: String): c_2<BaseResp<SummaryDetail>> {
        return bizService.getSummary(beginTime, endTime)
    }

    fun fetchCashoutData(beginTime: String, endTime: String, payWay: String): c_2<BaseResp<CashoutData>> {
        return bizService.getCashout(beginTime, endTime, payWay)
    }

    fun fetchChannelList(): c_2<BaseCommonListResp<ChannelItem>> {
        return bizService.getChannels()
    }

    fun fetchCategories(): c_2<BaseCommonListResp<CategoryBean>> {
        return bizService.getCategoryList()
    }

    fun fetchDishData(s: String?, s1: String?, s2: String?): c_2<BaseResp<DishData>> {
        return bizService.getHotDishes(s, s1, s2)
    }

    fun fetchStockList(s: String?, s1: String?, s2: String?): c_2<BaseCommonListResp<StockBean>> {
        return bizService.getStockReport(s, s1, s2)
    }

    fun fetchFoodAttrPage(beginTime: String, endTime: String, page: Int): c_2<BaseResp<ListData<FoodAttr>>> {
        // The page size is fixed at 15 here, while most other paged calls in this class use 20 or
        // 10. A caller counting pages must use 15, e.g. page 3 covers items 31 to 45 if pages
        // start at 1.
        return bizService.getProductReport(beginTime, endTime, page, 15)
    }

    fun fetchAllGoods(): c_2<BaseResp<AllGoodsListBean>> {
        return bizService.getAllGoods()
    }

    fun fetchAbnormalData(start: String?, end: String?, type: Int?, s2: String?, s3: String?): c_2<BaseResp<AbnormalData>> {
        return bizService.getAbnormalOrders(start, end, type, s2, s3)
    }

    fun fetchUsers(all: Boolean): c_2<BaseCommonListResp<UserBean>> {
        return bizService.getAllUsers(all)
    }

    fun addCategoryOrder(request: CategoryOrderRequest): c_2<BaseResp<String>> {
        return bizService.sortCategories(request)
    }

    fun deleteCategory(categoryId: String): c_2<BaseResp<String>> {
        return bizService.deleteCategory(categoryId)
    }

    fun addCategory(request: CategoryRequest): c_2<BaseResp<String>> {
        return bizService.addCategory(request)
    }

    fun updateCategory(request: CategoryRequest): c_2<BaseResp<String>> {
        // categoryId must be non-null. It is taken from the same request that becomes the body.
        return bizService.updateCategory(request.categoryId!!, request)
    }

    fun removeCategories(request: List<String>): c_2<BaseResp<String>> {
        return bizService.sortProductList(request)
    }

    fun fetchCategoryGoods(request: CategoryRequest): c_2<BaseCommonListResp<CateringGoodInfo>> {
        return bizService.searchProducts(request)
    }

    fun fetchFoodTimeMenus(): c_2<BaseCommonListResp<FoodTimeMenuBean>> {
        return bizService.getTimeMenus()
    }

    fun deleteProduct(productId: String): c_2<BaseResp<String>> {
        return bizService.deletePackage(productId)
    }

    fun uploadImage(file: MultipartBody.Part): c_2<BaseResp<String>> {
        return bizService.uploadFile(file)
    }

    fun addPackage(request: PackageRequest): c_2<BaseResp<String>> {
        return bizService.updatePackage(request)
    }

    fun updatePackage(request: PackageRequest): c_2<BaseResp<String>> {
        return bizService.addPackage(request)
    }

    fun fetchGoodsByCategory(categoryId: String): c_2<BaseCommonListResp<CateringGoodInfo>> {
        return bizService.getPackageDetail(categoryId)
    }

    fun disableProduct(productId: String): c_2<BaseResp<String>> {
        return bizService.deleteProduct(productId)
    }

    fun updateProductPackage(productId: String, request: PackageRequest): c_2<BaseResp<String>> {
        return bizService.updateProduct(productId, request)
    }

    fun submitPackage(request: PackageRequest): c_2<BaseResp<String>> {
        return bizService.addProduct(request)
    }

    fun fetchPackageCategories(): c_2<BaseCommonListResp<CategoryBean>> {
        return bizService.getTasteCategories()
    }

    fun fetchTasteFormat(tasteCategoryId: String): c_2<BaseResp<FormatTypeBean>> {
        return bizService.getTasteCategoryFormat(tasteCategoryId)
    }

    fun pushResponse(pushResponseReq: PushResponseReq): c_2<BaseResp<String>> {
        return bizService.pushLog(pushResponseReq)
    }

    fun fetchNoShowGoods(isReturnNoShow: String): c_2<BaseCommonListResp<CateringGoodInfo>> {
        return bizService.getHotListProducts(isReturnNoShow)
    }

    fun removeTasteItems(request: List<String>): c_2<BaseResp<String>> {
        return bizService.sortProducts(request)
    }

    fun enableTasteItems(request: List<String>): c_2<BaseResp<String>> {
        return bizService.deleteHotListProducts(request)
    }

    fun removeTasteCategories(request: List<String>): c_2<BaseResp<String>> {
        return bizService.addHotListProducts(request)
    }

    fun deleteTasteCategory(tasteCategoryId: String): c_2<BaseResp<String>> {
        return bizService.deleteTasteCategory(tasteCategoryId)
    }

    fun hideTasteItems(request: List<String>): c_2<BaseResp<String>> {
        return bizService.sortTasteCategories(request)
    }

    fun updateTasteCategory(request: TasteCategoryRequest): c_2<BaseResp<String>> {
        // tasteCategoryId is required here, while updateTasteItem on the same request type needs
        // tasteItemId instead.
        return bizService.updateTasteCategory(request.tasteCategoryId!!, request)
    }

    fun addTasteCategory(request: TasteCategoryRequest): c_2<BaseResp<String>> {
        return bizService.addTasteCategory(request)
    }

    fun removeTasteItem(id: String): c_2<BaseResp<String>> {
        return bizService.deleteTasteItem(id)
    }

    fun restoreTasteItems(request: List<String>): c_2<BaseResp<String>> {
        return bizService.sortTasteItems(request)
    }

    fun updateTasteItem(request: TasteCategoryRequest): c_2<BaseResp<String>> {
        // tasteItemId must be set, or `!!` throws before the call.
        return bizService.updateTasteItem(request.tasteItemId!!, request)
    }

    fun addTasteItem(request: TasteCategoryRequest): c_2<BaseResp<String>> {
        return bizService.addTasteItem(request)
    }

    fun addDiscount(request: DiscountRequest): c_2<BaseResp<String>> {
        return bizService.deleteDiscount(request)
    }

    fun fetchDiscounts(): c_2<BaseCommonListResp<CateringDiscountInfo>> {
        return bizService.getDiscounts()
    }

    fun updateDiscount(request: DiscountRequest): c_2<BaseResp<String>> {
        return bizService.addDiscount(request)
    }

    fun deleteDiscount(request: DiscountRequest): c_2<BaseResp<String>> {
        return bizService.updateDiscount(request)
    }

    fun fetchTables(): c_2<BaseCommonListResp<OrderTableInfo>> {
        return bizService.getTableList()
    }

    fun fetchTablesByPartition(partitionId: String): c_2<BaseCommonListResp<OrderTableInfo>> {
        return bizService.getTables(partitionId)
    }

    fun addTable(request: TableRequest): c_2<BaseResp<String>> {
        return bizService.deleteTable(request)
    }

    fun deleteTables(list: List<String>): c_2<BaseResp<String>> {
        return bizService.sortTables(list)
    }

    fun updateTable(tableId: String, request: TableRequest): c_2<BaseResp<String>> {
        return bizService.updateTable(tableId, request)
    }

    fun removeTable(request: TableRequest): c_2<BaseResp<String>> {
        return bizService.addTable(request)
    }

    fun fetchQRCodes(s: String?): c_2<BaseCommonListResp<QRCodeBean>> {
        return bizService.getCodes(s)
    }

    fun addQRCode(request: CodeRequest): c_2<BaseResp<String>> {
        return bizService.addCode(request)
    }

    fun deleteQRCode(codeId: String): c_2<BaseResp<String>> {
        return bizService.disableCode(codeId)
    }

    fun disableQRCode(codeId: String): c_2<BaseResp<String>> {
        return bizService.deleteCode(codeId)
    }

    fun deleteMenu(menuId: String): c_2<BaseResp<String>> {
        return bizService.deleteTimeMenu(menuId)
    }

    fun updateTimeMenu(request: TimeMenuRequest): c_2<BaseResp<String>> {
        // menuId must be non-null. A new menu goes through addTimeMenu, which does not read it.
        return bizService.updateTimeMenu(request.menuId!!, request)
    }

    fun addTimeMenu(request: TimeMenuRequest): c_2<BaseResp<String>> {
        return bizService.addTimeMenu(request)
    }

    fun fetchOrders(orderStatus: String, page: Int): c_2<BaseResp<OrderInfoData>> {
        // The page size is fixed at 20, so callers only advance the page number.
        LogWriter.logNetwork("qrcode/meal/sale/list", "请求开始")
        return bizService.getSaleOrders(orderStatus, page, 20)
    }


    fun fetchUnreadOrders(): c_2<BaseResp<UnreadOrderData>> {
        LogWriter.logNetwork("unread/order/v1", "请求开始")
        return bizService.getUnreadOrderCount()
    }

    fun fetchServiceAlerts(): c_2<BaseResp<List<CallServiceInfo>>> {
        LogWriter.logNetwork("meal/service/alert", "请求开始")
        return bizService.getServiceAlerts()
    }

    fun fetchUnprintTasks(): c_2<BaseResp<UnprintTaskInfoData>> {
        return bizService.getUnprintTaskIds()
    }

    fun fetchLoveCodes(): c_2<BaseResp<List<LoveCodeBean>>> {
        LogWriter.logNetwork("meal/invoice/lovecode", "请求开始")
        return bizService.getLoveCodes()
    }

    fun fetchMemberList(): c_2<BaseResp<MemberListInfo>> {
        // The platform value depends on the app mode at call time: "fnbqrcode" in catering mode,
        // "umepos" otherwise.
        val platform = if (BaseApplication.getInstance().isCateringMode()) "fnbqrcode" else "umepos"
        // Only the first page of 20 members is ever requested. The merchant id comes from
        // "SP_MERID", which is not the "SP_MERID2" key read by checkAppUpdate.
        return bizService.getMemberList(
            SharedPrefs.getString("SP_MERID"), 1, 20, platform
        )
    }

    fun fetchPickingTicket(noteCode: String): c_2<BaseResp<PickingTicketModel>> {
        return bizService.getPrintNoteConfig(noteCode)
    }

    fun fetchDefinedPayInfos(): c_2<BaseResp<List<DefinedPayInfo>>> {
        return bizService.getPayways()
    }


    fun fetchUserInfo(): c_2<BaseResp<UserInfo>> {
        return bizService.posLogout()
    }

    fun fetchBranchCount(braId: String, platform: String): c_2<BaseResp<Int>> {
        return bizService.getSmsRecord(braId, platform)
    }

    fun fetchHandOverDataByCode(operatorCode: String, endTime: String): c_2<BaseResp<HandOverDataForCatering>> {
        return bizService.createShiftRecord(operatorCode, endTime)
    }


    fun fetchOrderRecords(page: Int, size: Int, recordId: String, s: String?): c_2<BaseResp<OrderRecordListBean>> {
        return bizService.getShiftOrderList(page, size, recordId, s)
    }

    fun fetchOrderRecordsByType(returnType: String, page: Int, size: Int, recordId: String, s: String?): c_2<BaseResp<OrderRecordListBean>> {
        return bizService.getRefundOrderList(returnType, page, size, recordId, s)
    }

    fun fetchOrderRecordsByPayWay(
        returnType: String,
        page: Int,
        size: Int,
        recordId: String,
        s: String?,
        payWay: String
    ): c_2<BaseResp<OrderRecordListBean>> {
        return bizService.getPayOrderList(returnType, page, size, recordId, s, payWay)
    }

    fun fetchHandoverRefunds(recordId: String, s: String?): c_2<BaseResp<List<HandoverRefundBean>>> {
        return bizService.getRefundOrders(recordId, s)
    }

    fun fetchHandoverRefundsByPayWay(payWay: String, recordId: String, s: String?): c_2<BaseResp<List<HandoverRefundBean>>> {
        return bizService.getPayList(payWay, recordId, s)
    }

    fun fetchShiftHistoryByEnd(page: Int, size: Int, endTime: String): c_2<BaseResp<ShiftHistory>> {
        return bizService.getNotDailyShiftList(page, size, endTime)
    }

    fun putDailyCheck(operatorCode: String, request: PutDailyRequest): c_2<BaseResp<CheckDataForCatering>> {
        return bizService.createDailyCheck(operatorCode, request)
    }


    fun fetchRefundProducts(itemStatus: String, recordId: String, s: String?): c_2<BaseResp<List<RefundProductBean>>> {
        return bizService.getRefundProducts(itemStatus, recordId, s)
    }

    fun fetchDailyRecords(page: Int): c_2<BaseResp<DailyRecordHistory>> {
        // Daily records are paged 20 at a time, e.g. page 2 returns entries 21 to 40 if pages
        // start at 1.
        return bizService.getDailyList(page, 20)
    }


    fun fetchDailyDiscountDetail(dailyId: String, discountType: String, page: Int): c_2<BaseResp<DiscountDetailData>> {
        // The fixed page size of 20 is shared with the two daily discount queries below, so their
        // paging stays consistent.
        return bizService.getDiscountDetail(dailyId, discountType, page, 20)
    }



    fun fetchDailyProductDiscount(dailyId: String, productId: String, page: Int): c_2<BaseResp<DiscountRelatedData>> {
        return bizService.getDiscountProducts(dailyId, productId, page, 20)
    }


    fun fetchDailyProductDiscountDetail(dailyId: String, productId: String, page: Int): c_2<BaseResp<DiscountRelatedData>> {
        return bizService.getDiscountOrders(dailyId, productId, page, 20)
    }

    fun fetchInvoiceReport(s: String?, s1: String?): c_2<BaseResp<InvoiceReportVo>> {
        return bizService.getInvoiceReport(s, s1)
    }

    fun openCashBox(request: OpenCashBoxRequest): c_2<BaseResp<OpenCashBoxResponse>>{
        LogWriter.logNetwork("meal/cashBox/open","请求开始")
        return bizService.openCashBox(request)
    }

    fun fetchOpenCashBoxList(s: String?, page: Int, s1: String?, s2: String?):c_2<BaseResp<OpenCashBoxListResponse>>{
        // The page size is 10 and sits between page and s1 in the service's argument order. The
        // nullable s, s1 and s2 are passed through unchanged.
        return bizService.getCashBoxList(s,page,10,s1,s2)
    }

    fun exportDataForPeriod(startTime: String, endTime: String): c_2<BaseResp<ExportDataReq>> {
        return bizService.exportOrders(startTime, endTime)
    }

    fun exportDataForRange(startTime: String, endTime: String): c_2<BaseResp<ExportDataReq>> {
        return bizService.exportCashier(startTime, endTime)
    }


    fun exportDataForSpan(startTime: String, endTime: String): c_2<BaseResp<ExportDataReq>> {
        return bizService.exportSalesProduct(startTime, endTime)
    }


    fun exportDataForInterval(startTime: String, endTime: String): c_2<BaseResp<ExportDataReq>> {
        return bizService.exportOrderProductDay(startTime, endTime)
    }


    fun sendEmail(request: SendEmailRequest): c_2<BaseResp<String>> {
        return bizService.sendReportEmail(request)
    }

    fun addPettyCash(request: AddPettyCashRequest): c_2<BaseResp<String>> {
        return bizService.addPettyCash(request)
    }

    fun fetchBookkeeping(page: Int, size: Int): c_2<BaseResp<BookkeepingBean>> {
        return bizService.queryPettyCash(page, size, 10)
    }

    fun revokeRecord(id: Int, request: RevokeRequest): c_2<BaseResp<String>> {
        return bizService.invalidatePettyCash(id, request)
    }

    fun fetchIncomeExpenditureRecords(begin: String, end: String, page: Int): c_2<BaseResp<BaseNewListResponse<IncomeAndExpenditureRecordItem>>> {
        // Income and expenditure records are fetched 10 per page.
        return bizService.getDailyPettyCash(begin, end, page, 10)
    }

    fun fetchRecordPages(recordId: String, page: Int): c_2<BaseResp<BaseNewListResponse<Page>>> {
        // Record pages for one recordId are fetched 10 per page.
        return bizService.getDailyRecords(recordId, page, 10)
    }

    fun validatePettyCash(request: ValidatePettyCashRequest): c_2<BaseResp<ValidatePettyCashResponse>> {
        LogWriter.logNetwork("meal/pettyCash/validate", "请求开始")
        return bizService.validatePettyCash(request)
    }

    fun exportDataForWindow(startTime: String, endTime: String): c_2<BaseResp<ExportDataReq>> {
        return bizService.exportPettyCash(startTime, endTime)
    }

    fun updateTableStatus(tableId: String, status: Int): c_2<BaseResp<String>> {
        return bizService.getTableStatus(tableId, status)
    }

    fun fetchMenuFoods(s: String?): c_2<BaseResp<MenuFoodsInfo>> {
        LogWriter.logNetwork("meal/product/all", "请求开始")
        return bizService.getAllProducts(s)
    }

    fun openTasteItem(request: OpenTasteItemRequest): c_2<BaseResp<String>> {
        return bizService.startTasteItem(request)
    }

    fun fetchZoonDivisions(): c_2<BaseCommonListResp<ZoonDivisionBean>> {
        return bizService.getTablePartitions()
    }

    fun addZoonDivision(request: AddZoonDivisionRequest): c_2<BaseResp<String>> {
        return bizService.addTablePartition(request)
    }

    fun updateZoonDivision(request: AddZoonDivisionRequest): c_2<BaseResp<String>> {
        // partitionId must be set on the request, or `!!` throws NullPointerException. Adding a
        // division through addZoonDivision does not read it.
        return bizService.updateTablePartition(request.partitionId!!, request)
    }

    fun deleteZoonDivision(id: String): c_2<BaseResp<String>> {
        return bizService.deletePartition(id)
    }
}

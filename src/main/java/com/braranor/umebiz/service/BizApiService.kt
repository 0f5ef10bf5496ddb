/*
 * Declares the business operations the app's screens call, each returning an RxJava 1 Observable
 * that emits a typed result, so callers compose and subscribe instead of blocking. Inputs are
 * either scalar keys (shopId, date, shiftNo, ids) or request bodies such as
 * ValidatePettyCashRequest, and outputs range from bare Strings to response models such as
 * ValidatePettyCashResponse. Many methods share a parameter shape, for example shopId plus date,
 * or a List<String> of ids, and differ only in name or return type. The interface declares no
 * properties and nothing in it fixes a call order.
 */
package com.braranor.umebiz.service

import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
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
import com.braranor.baselibrary.data.protocol.UnreadOrderData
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
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.data.protocol.PackageSimpleInfo
import com.braranor.umebiz.data.protocol.Page
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.data.protocol.PrinterRequest
import com.braranor.umebiz.data.protocol.RevokeRequest
import com.braranor.umebiz.data.protocol.SendEmailRequest
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.data.protocol.ValidatePettyCashRequest
import com.braranor.umebiz.data.protocol.ValidatePettyCashResponse
import com.braranor.usercenter.data.protocol.CallServiceInfo
import okhttp3.MultipartBody
import rx.Observable

/**
 * BizApiService - 业务 API 服务接口
 */
interface BizApiService {

    /**
     * Takes no arguments; the emitted Boolean is the whole result, with no message alongside it.
     */
    fun checkOpenStatus(): Observable<Boolean>

    // 获取区域划分
    fun getZoonDivisions(): Observable<List<ZoonDivisionBean>>

    // 获取爱心码
    fun getLoveCodes(): Observable<List<LoveCodeBean>>

    /**
     * shopId is an Int here, while most later methods take it as a String, so callers holding a
     * String id must convert it.
     */
    fun getDailyRecord(shopId: Int): Observable<DailyRecordHistory>

    /**
     * Paging uses current and size, but the result is a plain List with no total-count field.
     */
    fun getUsersByPage(
        current: Int,
        size: Int,
    ): Observable<List<UserBean>>

    /**
     * shiftNo is required here; getShiftHistoryByDate returns the same ShiftHistory but keys on
     * shopId and date and lets shiftNo be null.
     */
    fun getShiftHistory(
        page: Int,
        size: Int,
        shiftNo: String,
    ): Observable<ShiftHistory>

    /**
     * date is required and shiftNo nullable, so a day's records can be requested without naming a
     * shift.
     */
    fun getOrderRecords(
        page: Int,
        size: Int,
        date: String,
        shiftNo: String?,
    ): Observable<OrderRecordListBean>

    /**
     * orderNo is an Int here, while getOrderInfo takes orderNo as a String; the revoke details
     * travel in RevokeRequest.
     */
    fun revokeOrder(
        orderNo: Int,
        revokeRequest: RevokeRequest
    ): Observable<String>

    /**
     * shopId is an Int, and both date and shiftNo are nullable.
     */
    fun getShiftHistoryByDate(
        shopId: Int,
        date: String?,
        shiftNo: String?,
    ): Observable<ShiftHistory>

    // 新增区域划分
    fun addZoonDivision(
        request: AddZoonDivisionRequest
    ): Observable<String>

    // 菜品分类-调整-分类顺序
    fun sortCategory(
        request: CategoryOrderRequest
    ): Observable<String>
    
    // 菜品分类-新增
    fun addCategory(
        request: CategoryRequest
    ): Observable<String>

    // 校验编码
    fun verifyCode(
        request: CodeRequest
    ): Observable<String>

    // 新增自定义支付
    fun addCustomPayWay(
        request: CustomPayWayRequest
    ): Observable<String>

    // 删除角色
    fun deleteRole(
        request: DelRoleRequest
    ): Observable<String>
    
    // 指定商品菜品折扣-新增
    fun addDiscount(
        request: DiscountRequest
    ): Observable<BaseResp<String>>
    
    // 角色修改
    fun modifyRole(
        request: ModifyRoleRequest
    ): Observable<BaseResp<String>>

    // 套餐-新增
    fun addPackage(
        request: PackageRequest
    ): Observable<String>

    //预定时间保存
    fun postBespeakTime(
        request: PostBespeaktimeRequest
    ): Observable<String>
    
    // 桌位-新增
    fun addTable(
        request: TableRequest
    ): Observable<String>

    // 新增口味类目
    fun addTasteCategory(
        request: TasteCategoryRequest
    ): Observable<String>

    // 新增时段性菜单
    fun addTimeMenu(
        request: TimeMenuRequest
    ): Observable<String>

    // 开钱箱
    fun openCashBox(
        request: OpenCashBoxRequest
    ): Observable<OpenCashBoxResponse>

    // 添加备用金
    fun addPettyCash(
        request: AddPettyCashRequest
    ): Observable<String>

    // 角色-新增
    fun addRole(
        request: AddRoleRequest
    ): Observable<String>

    // 已打印列表-删除打印单据
    fun deletePrinterOrder(
        request: DelPrinterOrderRequest
    ): Observable<String>

    // 选项相关-新增
    fun addOption(
        request: OptionRequest
    ): Observable<String>

    // 打印设置-新增
    fun addPrinter(
        request: PrinterRequest
    ): Observable<String>

    // 打印设置-按打印机 ID 新增
    fun addPrinterTo(
        request: PrinterRequest,
        printId: String
    ): Observable<String>

    // 发送邮件
    fun sendEmail(
        request: SendEmailRequest
    ): Observable<String>

    // 员工账号-新增
    fun addUser(
        request: UserBean
    ): Observable<String>

    // 校验备用金
    fun validatePettyCash(
        request: ValidatePettyCashRequest
    ): Observable<ValidatePettyCashResponse>

    /**
     * Uses the String-in, String-out shape shared by the later code- and name-keyed calls such as
     * submitByCode and refreshByCode.
     */
    fun getStringByCode(code: String): Observable<String>

    /**
     * Mixes a String orderNo with an Int shopId; both are required.
     */
    fun getOrderInfo(
        orderNo: String,
        shopId: Int,
    ): Observable<OrderInfoData>

    /**
     * Same filters as getOrderRecords, with a String shopId placed first.
     */
    fun getOrderRecordsPaged(
        shopId: String,
        page: Int,
        size: Int,
        date: String,
        shiftNo: String?,
    ): Observable<OrderRecordListBean>

    /**
     * Adds a required timeRange; because shopId, date, shiftNo and timeRange are all Strings,
     * swapping two still compiles, so named arguments help keep them apart.
     */
    fun getOrderRecordsFiltered(
        shopId: String,
        page: Int,
        size: Int,
        date: String,
        shiftNo: String?,
        timeRange: String,
    ): Observable<OrderRecordListBean>

    /**
     * Only current is required; shopId and both date bounds are nullable, so the signature allows
     * a query with no shop or date range.
     */
    fun getOpenCashBoxList(
        shopId: String?,
        current: Int,
        startDate: String?,
        endDate: String?,
    ): Observable<OpenCashBoxListResponse>

    /**
     * Unlike modifyRole, the id is passed apart from the body, and the result is a plain String
     * rather than BaseResp<String>.
     */
    fun modifyRoleById(
        id: String,
        request: ModifyRoleRequest
    ): Observable<String>

    // 套餐编辑
    fun updatePackage(
        id: String,
        request: PackageRequest
    ): Observable<String>

    // 桌位-编辑
    fun updateTable(
        id: String,
        request: TableRequest
    ): Observable<String>

    /**
     * Emits a CheckDataForCatering, a different type from the PutDailyRequest it is given.
     */
    fun checkDailyData(
        shopId: String,
        request: PutDailyRequest
    ): Observable<CheckDataForCatering>

    /**
     * The order is name then shopId, the reverse of most methods here that lead with shopId.
     */
    fun getCountByName(
        name: String,
        shopId: String
    ): Observable<Int>

    // 获取规格属性
    fun getFoodAttrs(
        shopId: String,
        foodId: String,
        type: Int
    ): Observable<ListData<FoodAttr>>

    // 获取异常交班信息
    fun getAbnormalData(
        shopId: String?,
        date: String?,
        shift: Int?,
        searchDate: String?,
        type: String?
    ): Observable<AbnormalData>

    // 获取出纳信息
    fun getCashoutData(
        shopId: String,
        date: String,
        shift: String
    ): Observable<CashoutData>

    // 批量删除
    fun deleteByIds(ids: List<String>): Observable<String>

    // 获取新选项列表
    fun getNewOption(
        params: Map<String, String>
    ): Observable<NewOptionVo>

    /**
     * The caller must build the OkHttp MultipartBody.Part, with its form name and body, before
     * calling.
     */
    fun uploadFile(file: MultipartBody.Part): Observable<String>

    /**
     * Filters by a Boolean and returns the same UserBean element type that getUsersByPage pages
     * through.
     */
    fun getUsersByStatus(status: Boolean): Observable<List<UserBean>>

    /**
     * Takes no paging or shop argument; MemberListInfo comes from the member-center package.
     */
    fun getMemberList(): Observable<MemberListInfo>

    /**
     * Paging takes a single pageIndex and no size, so the caller cannot choose the page size.
     */
    fun getBookkeeping(
        shopId: Int,
        pageIndex: Int
    ): Observable<BookkeepingBean>

    /**
     * shopId is an Int, while date and shiftNo are required Strings.
     */
    fun getMcheckHistory(
        shopId: Int,
        date: String,
        shiftNo: String
    ): Observable<McheckHistoryData2>

    // 编辑区域划分
    fun updateZoonDivision(
        request: AddZoonDivisionRequest
    ): Observable<String>

    // 菜品分类-编辑
    fun updateCategory(
        request: CategoryRequest
    ): Observable<String>
    
    // 编辑自定义支付
    fun updateCustomPayWay(
        request: CustomPayWayRequest
    ): Observable<BaseResp<String>>

    // 编辑指定商品菜品折扣
    fun updateDiscount(
        request: DiscountRequest
    ): Observable<BaseResp<String>>

    // 套餐-删除
    fun deletePackage(
        request: PackageRequest
    ): Observable<String>

    //预定时间取消
    fun cancelBespeakTime(
        request: PostBespeaktimeRequest
    ): Observable<String>
    
    // 桌位-删除
    fun deleteTable(
        request: TableRequest
    ): Observable<String>
    
    // 更新口味
    fun updateTaste(
        request: TasteCategoryRequest
    ): Observable<String>

    // 删除时段性菜单
    fun deleteTimeMenu(
        request: TimeMenuRequest
    ): Observable<String>

    // 已打印列表-清空打印单据
    fun clearPrinterOrder(
        request: DelPrinterOrderRequest
    ): Observable<String>

    // 选项相关-修改
    fun updateOption(
        request: OptionRequest
    ): Observable<String>

    // 批量已浏览
    fun fetchByIds(ids: List<String>): Observable<String>

    /**
     * The only parameter is named shopId.
     */
    fun fetchByName(shopId: String): Observable<String>

    /**
     * Takes a page number with no size and wraps Page items in BaseNewListResponse, the same
     * wrapper that getIncomeRecords uses.
     */
    fun getPageList(
        id: String,
        page: Int
    ): Observable<BaseNewListResponse<Page>>

    /**
     * Both arguments are required Strings, in the order wxId then appType.
     */
    fun checkAppUpdate(
        wxId: String,
        appType: String
    ): Observable<AppUpdateMsgInfo>

    /**
     * Shares the shopId, id and type parameters with getDiscountRelated; only the
     * DiscountDetailData result sets it apart.
     */
    fun getDiscountDetail(
        shopId: String,
        id: String,
        type: Int
    ): Observable<DiscountDetailData>

    /**
     * All three parameters are nullable Strings, so any of them may be passed as null.
     */
    fun getDish(
        shopId: String?,
        id: String?,
        dishId: String?
    ): Observable<DishData>

    /**
     * Returns user-center CallServiceInfo items and takes no arguments.
     */
    fun getCallServices(): Observable<List<CallServiceInfo>>

    /**
     * Reuses the CategoryRequest body that addCategory and updateCategory take, here to obtain a
     * list of goods.
     */
    fun getCategoryGoods(
        request: CategoryRequest
    ): Observable<List<CateringGoodInfo>>

    // 指定商品菜品折扣-停用
    fun disableDiscount(
        request: DiscountRequest
    ): Observable<BaseResp<String>>

    /**
     * One of several List<String>-in, String-out batch calls; the type also accepts an empty list.
     */
    fun removeByIds(ids: List<String>): Observable<String>

    // 套餐-启用
    fun enablePackage(
        request: PackageRequest
    ): Observable<String>

    /**
     * Takes only shopId and emits a String.
     */
    fun deleteByName(shopId: String): Observable<String>

    /**
     * Returns the same SummaryDetail as the parameterless getSummary, but scoped by shopId and
     * date.
     */
    fun getSummaryDetail(
        shopId: String,
        date: String
    ): Observable<SummaryDetail>

    /**
     * Every parameter is nullable, so a call with all three null compiles.
     */
    fun getStockList(
        shopId: String?,
        date: String?,
        goodsType: String?
    ): Observable<List<StockBean>>

    /**
     * Has exactly the same parameters and result type as getDiscountRelatedPage, so the two differ
     * only by name.
     */
    fun getDiscountRelated(
        shopId: String,
        id: String,
        type: Int
    ): Observable<DiscountRelatedData>

    // 套餐-停用
    fun setStatus(
        id: String,
        status: Int
    ): Observable<String>

    // 更新口味类目
    fun updateTasteCategory(
        request: TasteCategoryRequest
    ): Observable<String>

    // 已打印列表-重新打印单据
    fun resetPrinterOrder(
        request: DelPrinterOrderRequest
    ): Observable<String>

    // 获取未读订单数据
    fun getUnreadOrders(): Observable<UnreadOrderData>

    // 批量标记未读
    fun disableByIds(ids: List<String>): Observable<String>

    /**
     * Takes shopId alone, whereas verifyCode takes a CodeRequest body.
     */
    fun verifyName(shopId: String): Observable<String>

    /**
     * getHandOverDataByShift returns the same type but keys on a timeChange String instead of
     * date.
     */
    fun getHandOverData(
        shopId: String,
        date: String
    ): Observable<HandOverDataForCatering>

    /**
     * date is required and timeChange is nullable.
     */
    fun getHandoverRefunds(
        shopId: String,
        date: String,
        timeChange: String?
    ): Observable<List<HandoverRefundBean>>

    /**
     * Despite the Page suffix, it takes no page or size parameter.
     */
    fun getDiscountRelatedPage(
        shopId: String,
        id: String,
        type: Int
    ): Observable<DiscountRelatedData>

    /**
     * enabled is an Int, not a Boolean, matching the Int status that setStatus takes.
     */
    fun setEnabled(
        id: String,
        enabled: Int
    ): Observable<String>

    // 新增口味
    fun addTaste(
        request: TasteCategoryRequest
    ): Observable<String>

    // 获取新选项列表（无分页）
    fun getNewOptions(): Observable<List<NewOptionVo>>

    /**
     * Emits only a String for the whole batch of ids.
     */
    fun exportByIds(ids: List<String>): Observable<String>

    /**
     * getPermissions takes the same shopId but returns PermissionBean entries.
     */
    fun getRolesByShop(shopId: String): Observable<List<RoleBean>>

    /**
     * timeChange is required here, unlike the nullable timeChange in the refund queries.
     */
    fun getHandOverDataByShift(
        shopId: String,
        timeChange: String
    ): Observable<HandOverDataForCatering>

    /**
     * Same parameters as getHandoverRefunds, but emits RefundProductBean items.
     */
    fun getRefundProducts(
        shopId: String,
        date: String,
        timeChange: String?
    ): Observable<List<RefundProductBean>>

    /**
     * type is an Int, and no page argument is passed even though the result is a list wrapper.
     */
    fun getIncomeRecords(
        shopId: String,
        date: String,
        type: Int
    ): Observable<BaseNewListResponse<IncomeAndExpenditureRecordItem>>

    /**
     * Emits the same List<PrintInfoVo> as getPrintInfoList; neither method takes arguments.
     */
    fun getPrintInfos(): Observable<List<PrintInfoVo>>

    /**
     * Takes a batch of ids and emits a String.
     */
    fun confirmByIds(ids: List<String>): Observable<String>

    /**
     * The shop-scoped counterpart of getAllPermissions, which returns the same element type.
     */
    fun getPermissions(shopId: String): Observable<List<PermissionBean>>

    /**
     * Drops the date parameter of getHandoverRefunds; timeChange stays nullable.
     */
    fun getHandoverRefundsByShift(
        shopId: String,
        timeChange: String?
    ): Observable<List<HandoverRefundBean>>

    /**
     * PrinterInfo is a separate type from the PrinterInfoBean and PrinterDeviceBean returned by
     * the other printer lists.
     */
    fun getPrinters(): Observable<List<PrinterInfo>>

    /**
     * Takes a batch of ids and emits a String.
     */
    fun printByIds(ids: List<String>): Observable<String>

    // 根据id获取详情
    fun getDetailById(id: String): Observable<String>

    // 获取发票统计数据
    fun getInvoiceReport(
        shopId: String?,
        date: String?
    ): Observable<InvoiceReportVo>

    // 获取小票参数
    fun getTicketSet(): Observable<TicketSetModel>

    // 查询开钱箱结果
    fun queryStatus(deviceId: String): Observable<String>

    // 获取填表数据
    fun getExportData(
        shopId: String,
        date: String
    ): Observable<ExportDataReq>

    /**
     * Its element type differs from getChannels, which emits ChannelItem.
     */
    fun getPayChannels(): Observable<List<PayChannelInfo>>

    // 获取分类商品列表
    fun getGoodsByCategory(categoryId: String): Observable<List<CateringGoodInfo>>

    // 获取填表数据
    fun getExportDataByRange(
        shopId: String,
        dateRange: String
    ): Observable<ExportDataReq>

    /**
     * Emits a single object, not a list, and takes no package id.
     */
    fun getPackageSimpleInfo(): Observable<PackageSimpleInfo>

    /**
     * Takes a String code and emits a String.
     */
    fun submitByCode(code: String): Observable<String>

    /**
     * Same parameters and ExportDataReq result as getExportData and getExportDataByShop.
     */
    fun getExportDataByDate(
        shopId: String,
        date: String
    ): Observable<ExportDataReq>

    /**
     * Takes no arguments and emits PrinterDeviceBean entries.
     */
    fun getPrinterDevices(): Observable<List<PrinterDeviceBean>>

    // 根据id获取格式类型
    fun getFormatType(id: String): Observable<FormatTypeBean>

    /**
     * The second argument is orderType, not a date, yet the result is still ExportDataReq.
     */
    fun getExportDataByType(
        shopId: String,
        orderType: String
    ): Observable<ExportDataReq>

    //普通打印机
    fun getPrinterInfoList(): Observable<List<PrinterInfoBean>>

    // 获取门店商品列表
    fun getGoodsByShop(shopId: String): Observable<List<CateringGoodInfo>>

    // 获取数据分析信息
    fun getExportDataByShop(
        shopId: String,
        date: String
    ): Observable<ExportDataReq>

    // 获取小票参数列表
    fun getPrintInfoList(): Observable<List<PrintInfoVo>>

    /**
     * The parameter is shopId, not a code.
     */
    fun resendByCode(shopId: String): Observable<String>

    // 获取分类列表
    fun getCategories(): Observable<List<CategoryBean>>

    /**
     * Takes shopId and emits a String.
     */
    fun lockByName(shopId: String): Observable<String>

    // 获取所有权限
    fun getAllPermissions(): Observable<List<PermissionBean>>

    // 获取桌位列表
    fun getOrderTables(shopId: String): Observable<List<OrderTableInfo>>

    /**
     * ReserveTimeBean is a separate type from the PostBespeaktimeRequest body that postBespeakTime
     * and cancelBespeakTime send.
     */
    fun getReserveTimes(): Observable<List<ReserveTimeBean>>

    /**
     * uid is nullable, so the call compiles without a uid.
     */
    fun getQRCodes(uid: String?): Observable<List<QRCodeBean>>

    // 获取自定义支付类型列表
    fun getCustomPayTypes(): Observable<List<CustomPayTypeBean>>

    /**
     * Takes a String code and emits a String.
     */
    fun refreshByCode(code: String): Observable<String>

    // 获取日结数据
    fun getSummary(): Observable<SummaryDetail>

    /**
     * The parameter is named code.
     */
    fun syncByName(code: String): Observable<String>

    // 获取渠道列表
    fun getChannels(): Observable<List<ChannelItem>>

    /**
     * Emits a String, not bytes or a stream.
     */
    fun downloadByName(code: String): Observable<String>

    // 获取分类列表
    fun getCategoryList(): Observable<List<CategoryBean>>

    // 查询备货单详情
    fun getPickingTicket(id: String): Observable<PickingTicketModel>

    // 获取全部商品列表（目录结构）
    fun getAllGoods(): Observable<AllGoodsListBean>

    // 获取时段性菜单商品列表
    fun getMenuFoods(id: String?): Observable<MenuFoodsInfo>

    // 获取时段性菜单列表
    fun getFoodTimeMenus(): Observable<List<FoodTimeMenuBean>>

    /**
     * Takes a String code and emits a String, like syncByName and downloadByName.
     */
    fun loadByName(code: String): Observable<String>

    /**
     * Shares the List<CategoryBean> result with getCategories and getCategoryList, and like them
     * takes no arguments.
     */
    fun getCategoryTree(): Observable<List<CategoryBean>>

    // 获取所有折扣信息列表
    fun getDiscountInfos(): Observable<List<CateringDiscountInfo>>

    // 获取全部桌位列表
    fun getAllOrderTables(): Observable<List<OrderTableInfo>>

    // 获取自定义支付方式列表
    fun getDefinedPayInfos(): Observable<List<DefinedPayInfo>>
}

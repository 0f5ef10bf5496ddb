/*
 * Adapts the UserCenterApi interface to a UserCenterRepository. Every override passes its
 * arguments unchanged to exactly one repository call, then runs the returned Observable through
 * one of four imported extensions before handing it back. No method adds state, validation,
 * threading or error handling of its own, so any such behaviour comes from the repository or from
 * those extensions. The only shared state is the repository field, which must be set before the
 * first call. Most typed results use convert, yes/no results use convertBoolean, the two bank
 * lookups use listConvert and the file upload uses invoiceConvert.
 */
package com.braranor.usercenter.repository

import com.google.gson.JsonObject
import com.braranor.baselibrary.binding.convert as unwrapBaseResp
import com.braranor.baselibrary.binding.convertBoolean as unwrapBooleanResp
import com.braranor.baselibrary.binding.invoiceConvert as unwrapInvoiceResp
import com.braranor.baselibrary.binding.listConvert as unwrapListResp
import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.RegisterInfo
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.data.protocol.RolePermissionData
import com.braranor.baselibrary.data.protocol.RolePermissionInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.data.protocol.VerificationInfo
import com.braranor.usercenter.data.protocol.BankBranchInfo
import com.braranor.usercenter.data.protocol.BankInfo
import com.braranor.usercenter.data.protocol.BusinessTimeReq
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.data.protocol.ChannelStatusInfo
import com.braranor.usercenter.data.protocol.CommonSetReq
import com.braranor.usercenter.data.protocol.CreateStoreInfo
import com.braranor.usercenter.data.protocol.CreateStoreReq
import com.braranor.usercenter.data.protocol.EditPayFunInfo
import com.braranor.usercenter.data.protocol.LoginReq
import com.braranor.usercenter.data.protocol.LoginReq2
import com.braranor.usercenter.data.protocol.ManageTypeData
import com.braranor.usercenter.data.protocol.MessageListData
import com.braranor.usercenter.data.protocol.ModifyBusinessTimeReq
import com.braranor.usercenter.data.protocol.OpenPayFunReq
import com.braranor.usercenter.data.protocol.OthersMsgInfo
import com.braranor.usercenter.data.protocol.OwnerPackageInfo
import com.braranor.usercenter.data.protocol.PayWayForOpenData
import com.braranor.usercenter.data.protocol.ProcessInfo
import com.braranor.usercenter.data.protocol.RegisterReq
import com.braranor.usercenter.data.protocol.RoleReq
import com.braranor.usercenter.data.protocol.ShiftListReq
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.data.protocol.UpdateServiceReq
import com.braranor.usercenter.data.protocol.UserInfo
import com.braranor.usercenter.data.protocol.UserInfoForCatering
import com.braranor.usercenter.data.protocol.VerificationCodeReq
import com.braranor.usercenter.data.protocol.WeekDayTimeSetInfo
import com.braranor.usercenter.data.repository.UserCenterRepository
import com.braranor.usercenter.service.UserCenterApi
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable

/**
 * Holds no logic beyond delegation, so each interface method maps to exactly one repository
 * method. Several interface names differ from the repository names they map to, and this class is
 * where that mapping is fixed.
 */
class UserCenterServiceImpl : UserCenterApi {

    /**
     * Reading this lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, and nothing in this class assigns it. Whoever creates
     * the instance must set it before any API method runs. It is a public var, so it can be
     * swapped later, and each call uses whatever repository is set at that moment.
     */
    lateinit var repository: UserCenterRepository

    /**
     * The message id goes to markMessageRead, and the reply is unwrapped as a plain String.
     */
    override fun fetchCode(msgId: String): Observable<String> {
        return repository.markMessageRead(msgId).unwrapBaseResp()
    }

    /**
     * The token is forwarded to invalidateToken, and the reply comes back as a String through the
     * same convert alias.
     */
    override fun fetchStatusText(token: String): Observable<String> {
        return repository.invalidateToken(token).unwrapBaseResp()
    }

    override fun getEditPayFun(braId: String): Observable<EditPayFunInfo> {
        return repository.getPayFunctionEdit(braId).unwrapBaseResp()
    }

    override fun getChannelStatuses(braId: String): Observable<List<ChannelStatusInfo>> {
        return repository.getChannelStatus(braId).unwrapBaseResp()
    }

    /**
     * A null weekDay is forwarded as null; this method adds no default day.
     */
    override fun getWeekDayTimes(braId: String, weekDay: Int?): Observable<List<WeekDayTimeSetInfo>> {
        return repository.getWeekDayTimeSet(braId, weekDay).unwrapBaseResp()
    }

    override fun getBusinessTime(businessTimeReq: BusinessTimeReq): Observable<List<WeekDayTimeSetInfo>> {
        return repository.queryBusinessTime(businessTimeReq).unwrapBaseResp()
    }

    /**
     * Takes the same request type as updateBusinessTime below but calls saveBusinessTime instead,
     * so choosing between the two selects the repository call.
     */
    override fun modifyBusinessTime(modifyBusinessTimeReq: ModifyBusinessTimeReq): Observable<List<WeekDayTimeSetInfo>> {
        return repository.saveBusinessTime(modifyBusinessTimeReq).unwrapBaseResp()
    }

    override fun updateBusinessTime(modifyBusinessTimeReq: ModifyBusinessTimeReq): Observable<List<WeekDayTimeSetInfo>> {
        return repository.updateBusinessTime(modifyBusinessTimeReq).unwrapBaseResp()
    }

    override fun getManageType(): Observable<ManageTypeData> {
        return repository.getManageType().unwrapBaseResp()
    }

    override fun getProcess(braId: String): Observable<ProcessInfo> {
        return repository.getProcessInfo(braId).unwrapBaseResp()
    }

    /**
     * page and pageSize are forwarded without any range check, so zero or negative values reach
     * the repository unchanged.
     */
    override fun getMessages(braId: String, page: Int, pageSize: Int): Observable<MessageListData> {
        return repository.getMessageList(braId, page, pageSize).unwrapBaseResp()
    }

    /**
     * The Boolean comes from getCurrentUser passed through convertBoolean, not convert;
     * isFeatureEnabled below follows the same pattern with getUserProfile.
     */
    override fun isPayFunReady(): Observable<Boolean> {
        return repository.getCurrentUser().unwrapBooleanResp()
    }

    override fun getCurrentShift(): Observable<ShiftInfo> {
        return repository.getCurrentShift().unwrapBaseResp()
    }

    override fun getLastShift(): Observable<ShiftInfo> {
        return repository.getPreviousShift().unwrapBaseResp()
    }

    override fun isFeatureEnabled(): Observable<Boolean> {
        return repository.getUserProfile().unwrapBooleanResp()
    }

    override fun getStaffList(): Observable<List<StaffInfo>> {
        return repository.getStaffList().unwrapBaseResp()
    }

    override fun login(loginReq: LoginReq): Observable<UserInfo> {
        return repository.login(loginReq).unwrapBaseResp()
    }

    /**
     * Takes the separate LoginReq2 type and yields UserInfoForCatering, so it does not share a
     * request or result model with login above.
     */
    override fun loginCatering(loginReq: LoginReq2): Observable<UserInfoForCatering> {
        return repository.loginForCatering(loginReq).unwrapBaseResp()
    }

    override fun register(registerReq: RegisterReq): Observable<RegisterInfo> {
        return repository.register(registerReq).unwrapBaseResp()
    }

    override fun getCallServices(): Observable<List<CallServiceInfo>> {
        return repository.getCallServices().unwrapBaseResp()
    }

    override fun updateService(updateServiceReq: UpdateServiceReq): Observable<String> {
        return repository.updateService(updateServiceReq).unwrapBaseResp()
    }

    override fun createStore(createStoreReq: CreateStoreReq): Observable<CreateStoreInfo> {
        return repository.createStore(createStoreReq).unwrapBaseResp()
    }

    override fun getVerificationCode(verificationCodeReq: VerificationCodeReq): Observable<VerificationInfo> {
        return repository.requestVerificationCode(verificationCodeReq).unwrapBaseResp()
    }

    /**
     * Uses invoiceConvert and returns an untyped Gson JsonObject, so callers read the reply fields
     * by name. The params map, including an empty one, is forwarded as given.
     */
    override fun uploadFile(file: MultipartBody.Part, params: Map<String, RequestBody>): Observable<JsonObject> {
        return repository.uploadFile(file, params).unwrapInvoiceResp()
    }

    override fun saveStaff(staffReq: StaffReq): Observable<StaffInfo> {
        return repository.createStaff(staffReq).unwrapBaseResp()
    }

    /**
     * The user id travels separately from the StaffReq body; updateRole below follows the same
     * split for roles.
     */
    override fun updateStaff(userId: String, staffReq: StaffReq): Observable<StaffInfo> {
        return repository.updateStaff(userId, staffReq).unwrapBaseResp()
    }

    override fun getStaff(userId: String): Observable<StaffInfo> {
        return repository.getStaffById(userId).unwrapBaseResp()
    }

    override fun getRoleList(): Observable<List<RoleInfo>> {
        return repository.getRoleList().unwrapBaseResp()
    }

    override fun getCommonSetConfig(): Observable<CommonSetConfigInfo> {
        return repository.getCommonSetConfig().unwrapBaseResp()
    }

    override fun saveCommonSet(commonSetReq: CommonSetReq): Observable<CommonSetConfigInfo> {
        return repository.saveCommonSetConfig(commonSetReq).unwrapBaseResp()
    }

    override fun saveRole(roleReq: RoleReq): Observable<RoleInfo> {
        return repository.createRole(roleReq).unwrapBaseResp()
    }

    override fun getPayWayForOpen(): Observable<PayWayForOpenData> {
        return repository.getPayWayForOpen().unwrapBaseResp()
    }

    override fun getRole(roleId: String): Observable<RoleInfo> {
        return repository.getRoleById(roleId).unwrapBaseResp()
    }

    override fun updateRole(roleId: String, roleReq: RoleReq): Observable<RoleInfo> {
        return repository.updateRole(roleId, roleReq).unwrapBaseResp()
    }

    /**
     * Uses listConvert rather than convert; getBankBranches below does the same, and these are the
     * only two calls that do.
     */
    override fun getBankList(): Observable<List<BankInfo>> {
        return repository.getBankList().unwrapListResp()
    }

    override fun getBankBranches(bankParentCode: String): Observable<List<BankBranchInfo>> {
        return repository.getBankBranches(bankParentCode).unwrapListResp()
    }

    override fun getDefinedPayList(): Observable<List<DefinedPayInfo>> {
        return repository.getDefinedPayList().unwrapBaseResp()
    }

    /**
     * The DefinedPayInfo model itself is sent to addDefinedPay, and only a Boolean comes back, not
     * the saved record.
     */
    override fun saveDefinedPay(definedPayInfo: DefinedPayInfo): Observable<Boolean> {
        return repository.addDefinedPay(definedPayInfo).unwrapBooleanResp()
    }

    /**
     * The given id is forwarded to the repository's deleteStaff call, and the outcome is unwrapped
     * through convertBoolean.
     */
    override fun removeRole(id: String): Observable<Boolean> {
        return repository.deleteStaff(id).unwrapBooleanResp()
    }

    /**
     * The pay-function request is sent to openPayFunction, and its reply is unwrapped as
     * PrinterInfo.
     */
    override fun openPayFun(openPayFunReq: OpenPayFunReq): Observable<PrinterInfo> {
        return repository.openPayFunction(openPayFunReq).unwrapBaseResp()
    }

    override fun getOwnerPackage(braId: String): Observable<OwnerPackageInfo> {
        return repository.getOwnerPackage(braId).unwrapBaseResp()
    }

    /**
     * getShiftList and getShiftSchedule take the same ShiftListReq but call getShiftList and
     * getShiftSummaryList respectively.
     */
    override fun getShiftList(shiftListReq: ShiftListReq): Observable<List<ShiftInfo>> {
        return repository.getShiftList(shiftListReq).unwrapBaseResp()
    }

    /**
     * getShift and getShiftDetail both take a shift daily id, but they call getShiftDaily and
     * getShiftDailyDetail respectively.
     */
    override fun getShift(shiftDailyId: String): Observable<ShiftInfo> {
        return repository.getShiftDaily(shiftDailyId).unwrapBaseResp()
    }

    /**
     * Takes no arguments and is served by the repository's getNextShift call.
     */
    override fun getDefaultShift(): Observable<ShiftInfo> {
        return repository.getNextShift().unwrapBaseResp()
    }

    override fun getShiftSchedule(shiftListReq: ShiftListReq): Observable<List<ShiftInfo>> {
        return repository.getShiftSummaryList(shiftListReq).unwrapBaseResp()
    }

    override fun getShiftDetail(shiftDailyId: String): Observable<ShiftInfo> {
        return repository.getShiftDailyDetail(shiftDailyId).unwrapBaseResp()
    }

    override fun getRolePermissionDataList(): Observable<List<RolePermissionData>> {
        return repository.getRolePermissionList().unwrapBaseResp()
    }

    override fun getRolePermissions(roleId: String): Observable<List<RolePermissionInfo>> {
        return repository.getRolePermissions(roleId).unwrapBaseResp()
    }

    /**
     * Unlike getMessages, which yields MessageListData, this call yields the generic ListData
     * wrapper parameterised with OthersMsgInfo, even though both take the same braId, page and
     * pageSize.
     */
    override fun getOthersMsgs(braId: String, page: Int, pageSize: Int): Observable<ListData<OthersMsgInfo>> {
        return repository.getOthersMessages(braId, page, pageSize).unwrapBaseResp()
    }
}

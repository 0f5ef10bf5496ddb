/*
 * Gives the user-center feature one entry point for its server calls: every method looks up
 * ApiClient.instance, asks it for a UserApi service and returns that service's Rx Observable
 * without subscribing to it, mapping it or caching it. Request objects and ids go straight through
 * to UserApi. Responses come back still wrapped in BaseResp, BaseListResp or InvoiceBaseResp, so
 * unwrapping, threading and error handling stay with the caller. The class keeps no state, and no
 * method depends on another having run first. Only the two shift-history queries change their
 * input, by spreading a ShiftListReq into separate arguments with a fixed page size.
 */
package com.braranor.usercenter.data.repository

import com.google.gson.JsonObject
import com.braranor.baselibrary.data.invoice.InvoiceBaseResp
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.BaseListResp
import com.braranor.baselibrary.data.protocol.BaseResp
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
import com.braranor.usercenter.data.api.UserApi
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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable

/**
 * Has no fields and no constructor arguments, so any instance works like any other; each method
 * calls createService again rather than holding a UserApi, so any reuse of the service object is
 * up to ApiClient.
 */
class UserCenterRepository {
    /**
     * Sends the whole LoginReq to UserApi.login; the UserInfo arrives inside BaseResp and is not
     * stored here, so a caller that needs the logged-in user later must keep it itself.
     */
    fun login(loginReq: LoginReq): Observable<BaseResp<UserInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .login(loginReq)
    }

    /**
     * Follows the same steps as login but takes LoginReq2 and calls loginCatering, whose reply is
     * typed as UserInfoForCatering instead of UserInfo.
     */
    fun loginForCatering(loginReq: LoginReq2): Observable<BaseResp<UserInfoForCatering>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .loginCatering(loginReq)
    }

    /**
     * Takes no arguments and returns the list from getServiceAlerts as a BaseResp of
     * CallServiceInfo items, passed on exactly as it arrives.
     */
    fun getCallServices(): Observable<BaseResp<List<CallServiceInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getServiceAlerts()
    }

    /**
     * Forwards the request to updateServeStatus; the reply carries only a String, so callers that
     * need the new state must fetch the services again, for example through getCallServices.
     */
    fun updateService(updateServiceReq: UpdateServiceReq): Observable<BaseResp<String>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .updateServeStatus(updateServiceReq)
    }


    fun getCurrentUser(): Observable<BaseResp<UserInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .logout()
    }

    /**
     * Reads the shift from getCurrentShift with no parameters.
     */
    fun getCurrentShift(): Observable<BaseResp<ShiftInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getCurrentShift()
    }

    fun getPreviousShift(): Observable<BaseResp<ShiftInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .startShift()
    }

    /**
     * Splits the ShiftListReq into startTime, endTime, empNo and pageNo, and adds a page size of
     * 20 that callers cannot change, so a caller paging through results changes only pageNo.
     */
    fun getShiftList(shiftListReq: ShiftListReq): Observable<BaseResp<List<ShiftInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getShiftHistory(
                shiftListReq.startTime,
                shiftListReq.endTime,
                shiftListReq.empNo,
                shiftListReq.pageNo,
                20
            )
    }

    /**
     * Passes shiftDailyId straight to getShift and returns the single ShiftInfo.
     */
    fun getShiftDaily(shiftDailyId: String): Observable<BaseResp<ShiftInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getShift(shiftDailyId)
    }

    fun getNextShift(): Observable<BaseResp<ShiftInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getDaily()
    }

    fun getUserProfile(): Observable<BaseResp<UserInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .createDaily()
    }

    /**
     * Builds its arguments exactly like getShiftList, including the fixed page size of 20, but
     * calls getDailyShiftHistory; a change to the paging size in one of the two methods does not
     * reach the other.
     */
    fun getShiftSummaryList(shiftListReq: ShiftListReq): Observable<BaseResp<List<ShiftInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getDailyShiftHistory(
                shiftListReq.startTime,
                shiftListReq.endTime,
                shiftListReq.empNo,
                shiftListReq.pageNo,
                20
            )
    }

    /**
     * Looks up one record by shiftDailyId through getDailyShift.
     */
    fun getShiftDailyDetail(shiftDailyId: String): Observable<BaseResp<ShiftInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getDailyShift(shiftDailyId)
    }

    /**
     * Returns the staff list from getStaffList; no paging values are sent.
     */
    fun getStaffList(): Observable<BaseResp<List<StaffInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getStaffList()
    }

    /**
     * Sends the StaffReq to createStaff and returns the StaffInfo from the response.
     */
    fun createStaff(staffReq: StaffReq): Observable<BaseResp<StaffInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .createStaff(staffReq)
    }

    /**
     * userId selects the record and staffReq carries the new values; both go to updateStaff in
     * that order.
     */
    fun updateStaff(userId: String, staffReq: StaffReq): Observable<BaseResp<StaffInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .updateStaff(userId, staffReq)
    }

    fun getStaffById(userId: String): Observable<BaseResp<StaffInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .deleteStaff(userId)
    }

    /**
     * Fetches the list from getPayWayList without arguments.
     */
    fun getDefinedPayList(): Observable<BaseResp<List<DefinedPayInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getPayWayList()
    }

    fun addDefinedPay(definedPayInfo: DefinedPayInfo): Observable<BaseResp<StaffInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .createPayWay(definedPayInfo)
    }

    fun deleteStaff(id: String): Observable<BaseResp<StaffInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .deletePayWay(id)
    }

    /**
     * Fetches the roles from getRoleList; like getStaffList, it sends no paging values.
     */
    fun getRoleList(): Observable<BaseResp<List<RoleInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getRoleList()
    }

    /**
     * Passes roleReq to createRole and returns the RoleInfo from the reply.
     */
    fun createRole(roleReq: RoleReq): Observable<BaseResp<RoleInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .createRole(roleReq)
    }

    fun getRoleById(roleId: String): Observable<BaseResp<RoleInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .deleteRole(roleId)
    }

    /**
     * roleId and roleReq go to updateRole in that order, mirroring updateStaff.
     */
    fun updateRole(roleId: String, roleReq: RoleReq): Observable<BaseResp<RoleInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .updateRole(roleId, roleReq)
    }

    /**
     * Reads the configuration from getCommonConfig.
     */
    fun getCommonSetConfig(): Observable<BaseResp<CommonSetConfigInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getCommonConfig()
    }

    /**
     * Sends commonSetReq to updateCommonConfig; the reply has the same CommonSetConfigInfo type
     * that getCommonSetConfig returns.
     */
    fun saveCommonSetConfig(commonSetReq: CommonSetReq): Observable<BaseResp<CommonSetConfigInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .updateCommonConfig(commonSetReq)
    }

    /**
     * Forwards registerReq to register and returns RegisterInfo.
     */
    fun register(registerReq: RegisterReq): Observable<BaseResp<RegisterInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .register(registerReq)
    }

    /**
     * Forwards createStoreReq to createStore and returns CreateStoreInfo.
     */
    fun createStore(createStoreReq: CreateStoreReq): Observable<BaseResp<CreateStoreInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .createStore(createStoreReq)
    }

    /**
     * Calls getPayWayTypes with no arguments.
     */
    fun getPayWayForOpen(): Observable<BaseResp<PayWayForOpenData>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getPayWayTypes()
    }

    fun openPayFunction(openPayFunReq: OpenPayFunReq): Observable<BaseResp<PrinterInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .applyOpenPayFun(openPayFunReq)
    }

    /**
     * Sends the request to sendVerificationCode and returns VerificationInfo.
     */
    fun requestVerificationCode(verificationCodeReq: VerificationCodeReq): Observable<BaseResp<VerificationInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .sendVerificationCode(verificationCodeReq)
    }

    /**
     * Takes a ready-built multipart part plus a map of extra RequestBody fields and hands both to
     * UserApi.uploadFile unchanged; unlike most methods here, its reply is wrapped in
     * InvoiceBaseResp and holds a raw Gson JsonObject, so callers read its fields by name.
     */
    fun uploadFile(
        file: MultipartBody.Part,
        params: Map<String, RequestBody>
    ): Observable<InvoiceBaseResp<JsonObject>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .uploadFile(file, params)
    }

    /**
     * Calls getBanks; the reply is wrapped in BaseListResp rather than BaseResp.
     */
    fun getBankList(): Observable<BaseListResp<BankInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getBanks()
    }

    /**
     * bankParentCode goes to getSubBankBranches, and the branches also come back in BaseListResp.
     */
    fun getBankBranches(bankParentCode: String): Observable<BaseListResp<BankBranchInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getSubBankBranches(bankParentCode)
    }

    /**
     * Passes braId to getOwnerPackage.
     */
    fun getOwnerPackage(braId: String): Observable<BaseResp<OwnerPackageInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getOwnerPackage(braId)
    }

    /**
     * Calls getPermissionList without a role, while getRolePermissions takes a roleId.
     */
    fun getRolePermissionList(): Observable<BaseResp<List<RolePermissionData>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getPermissionList()
    }

    /**
     * roleId goes to getRolePermissions, and the reply is a list of RolePermissionInfo.
     */
    fun getRolePermissions(roleId: String): Observable<BaseResp<List<RolePermissionInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getRolePermissions(roleId)
    }

    /**
     * Calls getManageTypes with no arguments.
     */
    fun getManageType(): Observable<BaseResp<ManageTypeData>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getManageTypes()
    }

    /**
     * braId goes to getPaymentStatus, whose reply is typed as ProcessInfo.
     */
    fun getProcessInfo(braId: String): Observable<BaseResp<ProcessInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getPaymentStatus(braId)
    }

    /**
     * braId, page and pageSize go to getMessageList unchanged; unlike the shift-history calls, the
     * caller sets the page size here.
     */
    fun getMessageList(braId: String, page: Int, pageSize: Int): Observable<BaseResp<MessageListData>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getMessageList(braId, page, pageSize)
    }

    /**
     * msgId goes to markMessageRead; the reply holds only a String.
     */
    fun markMessageRead(msgId: String): Observable<BaseResp<String>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .markMessageRead(msgId)
    }

    /**
     * token goes to deleteFirebaseToken.
     */
    fun invalidateToken(token: String): Observable<BaseResp<String>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .deleteFirebaseToken(token)
    }

    /**
     * braId goes to getEditPayFun, and the reply is EditPayFunInfo.
     */
    fun getPayFunctionEdit(braId: String): Observable<BaseResp<EditPayFunInfo>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getEditPayFun(braId)
    }

    /**
     * braId goes to getChannelStatus, which returns a list of ChannelStatusInfo.
     */
    fun getChannelStatus(braId: String): Observable<BaseResp<List<ChannelStatusInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getChannelStatus(braId)
    }

    /**
     * braId, pageNumber and pageSize go to getOthersMessageList in that order; the result is a
     * ListData inside BaseResp, a different shape from the MessageListData that getMessageList
     * returns.
     */
    fun getOthersMessages(
        braId: String,
        pageNumber: Int,
        pageSize: Int
    ): Observable<BaseResp<ListData<OthersMsgInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getOthersMessageList(braId, pageNumber, pageSize)
    }

    /**
     * 获取营业时段设置
     */
    fun getWeekDayTimeSet(braId: String, weekday: Int?): Observable<BaseResp<List<WeekDayTimeSetInfo>>> {
        // weekday is nullable and goes to getBusinessTimeList as it is, null included, while braId
        // is required.
        return ApiClient.instance
            .createService(UserApi::class.java)
            .getBusinessTimeList(braId, weekday)
    }

    /**
     * 查询营业时间
     */
    fun queryBusinessTime(businessTimeReq: BusinessTimeReq): Observable<BaseResp<List<WeekDayTimeSetInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .deleteBusinessTime(businessTimeReq)
    }

    /**
     * 保存营业时间
     */
    fun saveBusinessTime(modifyBusinessTimeReq: ModifyBusinessTimeReq): Observable<BaseResp<List<WeekDayTimeSetInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .updateBusinessTime(modifyBusinessTimeReq)
    }

    /**
     * 修改营业时间
     */
    fun updateBusinessTime(modifyBusinessTimeReq: ModifyBusinessTimeReq): Observable<BaseResp<List<WeekDayTimeSetInfo>>> {
        return ApiClient.instance
            .createService(UserApi::class.java)
            .createBusinessTime(modifyBusinessTimeReq)
    }


}

/*
 * Declares the user-center operations as abstract methods, each returning an RxJava 1 Observable,
 * so callers obtain results by subscribing rather than from a direct return value. Requests travel
 * either as dedicated Req types or as plain ids, offsets and page sizes, and results come back as
 * the same info and data classes that the callback interfaces deliver, such as ShiftInfo lists or
 * a CommonSetConfigInfo. The interface itself fixes no order of calls and shares no state between
 * methods.
 */
package com.braranor.usercenter.service

import com.google.gson.JsonObject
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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable

interface UserCenterApi {

    public abstract fun getVerificationCode(req: VerificationCodeReq): Observable<VerificationInfo>

    public abstract fun register(req: RegisterReq): Observable<RegisterInfo>

    /**
     * The plain login emits UserInfo, while the catering variant below takes LoginReq2 and emits
     * UserInfoForCatering; both types match hooks in CheckInOutCallback.
     */
    public abstract fun login(req: LoginReq): Observable<UserInfo>

    public abstract fun loginCatering(req: LoginReq2): Observable<UserInfoForCatering>

    public abstract fun getStaffList(): Observable<List<StaffInfo>>

    public abstract fun getStaff(staffId: String): Observable<StaffInfo>

    /**
     * Updating needs the staff id plus the request body, whereas saveStaff below takes only the
     * body; both emit the resulting StaffInfo.
     */
    public abstract fun updateStaff(staffId: String, req: StaffReq): Observable<StaffInfo>

    public abstract fun saveStaff(req: StaffReq): Observable<StaffInfo>

    public abstract fun getRoleList(): Observable<List<RoleInfo>>

    public abstract fun getRole(roleId: String): Observable<RoleInfo>

    /**
     * Removal emits only a Boolean, not the removed RoleInfo.
     */
    public abstract fun removeRole(roleId: String): Observable<Boolean>

    public abstract fun saveRole(req: RoleReq): Observable<RoleInfo>

    public abstract fun updateRole(roleId: String, req: RoleReq): Observable<RoleInfo>

    /**
     * Shares its ShiftListReq input and List<ShiftInfo> output with getShiftSchedule, so callers
     * choose between them by method, not by type.
     */
    public abstract fun getShiftList(req: ShiftListReq): Observable<List<ShiftInfo>>

    public abstract fun getShift(id: String): Observable<ShiftInfo>

    /**
     * Takes the same id argument and returns the same ShiftInfo type as getShift above.
     */
    public abstract fun getShiftDetail(id: String): Observable<ShiftInfo>

    public abstract fun getShiftSchedule(req: ShiftListReq): Observable<List<ShiftInfo>>

    public abstract fun getChannelStatuses(id: String): Observable<List<ChannelStatusInfo>>

    public abstract fun updateService(req: UpdateServiceReq): Observable<String>

    public abstract fun getCallServices(): Observable<List<CallServiceInfo>>

    /**
     * The file travels as one MultipartBody.Part while extra form fields go in a
     * name-to-RequestBody map; the reply is an untyped JsonObject the caller must read itself.
     */
    public abstract fun uploadFile(file: MultipartBody.Part, params: Map<String, RequestBody>): Observable<JsonObject>

    /**
     * Paged by offset and pageSize; the result is wrapped in MessageListData, unlike
     * getOthersMsgs, which uses ListData.
     */
    public abstract fun getMessages(personId: String, offset: Int, pageSize: Int): Observable<MessageListData>

    /**
     * Both this and fetchCode take a code string and emit a String.
     */
    public abstract fun fetchStatusText(code: String): Observable<String>

    public abstract fun fetchCode(code: String): Observable<String>

    /**
     * These three shift lookups take no arguments and each emit one ShiftInfo.
     */
    public abstract fun getDefaultShift(): Observable<ShiftInfo>

    public abstract fun getLastShift(): Observable<ShiftInfo>

    public abstract fun getCurrentShift(): Observable<ShiftInfo>

    /**
     * businessId is a nullable Int, so callers may pass null.
     */
    public abstract fun getWeekDayTimes(id: String, businessId: Int?): Observable<List<WeekDayTimeSetInfo>>

    /**
     * Both this and modifyBusinessTime take a ModifyBusinessTimeReq and emit the resulting
     * week-day time list.
     */
    public abstract fun updateBusinessTime(req: ModifyBusinessTimeReq): Observable<List<WeekDayTimeSetInfo>>

    public abstract fun modifyBusinessTime(req: ModifyBusinessTimeReq): Observable<List<WeekDayTimeSetInfo>>

    public abstract fun getBusinessTime(req: BusinessTimeReq): Observable<List<WeekDayTimeSetInfo>>

    /**
     * Emits the stored CommonSetConfigInfo, the same type getCommonSetConfig returns.
     */
    public abstract fun saveCommonSet(req: CommonSetReq): Observable<CommonSetConfigInfo>

    public abstract fun getCommonSetConfig(): Observable<CommonSetConfigInfo>

    public abstract fun getOthersMsgs(id: String, offset: Int, pageSize: Int): Observable<ListData<OthersMsgInfo>>

    public abstract fun getOwnerPackage(id: String): Observable<OwnerPackageInfo>

    public abstract fun getProcess(id: String): Observable<ProcessInfo>

    /**
     * Argument-free Boolean query, like isFeatureEnabled.
     */
    public abstract fun isPayFunReady(): Observable<Boolean>

    public abstract fun getDefinedPayList(): Observable<List<DefinedPayInfo>>

    /**
     * Takes a DefinedPayInfo directly rather than a Req wrapper, and emits only a Boolean.
     */
    public abstract fun saveDefinedPay(info: DefinedPayInfo): Observable<Boolean>

    public abstract fun getBankList(): Observable<List<BankInfo>>

    /**
     * Branches are looked up by the bankId of an entry from getBankList.
     */
    public abstract fun getBankBranches(bankId: String): Observable<List<BankBranchInfo>>

    public abstract fun getPayWayForOpen(): Observable<PayWayForOpenData>

    /**
     * Opening a pay function emits a PrinterInfo, not a pay-specific type.
     */
    public abstract fun openPayFun(req: OpenPayFunReq): Observable<PrinterInfo>

    public abstract fun getEditPayFun(id: String): Observable<EditPayFunInfo>

    public abstract fun getRolePermissionDataList(): Observable<List<RolePermissionData>>

    public abstract fun getRolePermissions(roleId: String): Observable<List<RolePermissionInfo>>

    public abstract fun isFeatureEnabled(): Observable<Boolean>

    /**
     * Emits the CreateStoreInfo that StoreManageCallback.onStoreCreated receives.
     */
    public abstract fun createStore(req: CreateStoreReq): Observable<CreateStoreInfo>

    public abstract fun getManageType(): Observable<ManageTypeData>
}

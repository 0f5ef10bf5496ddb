/*
 * Declares the Retrofit HTTP endpoints for the user center: login and logout, staff and role
 * administration, shifts and daily closing, payment methods and channel onboarding, business
 * hours, messages, store registration, common config, file upload and service alerts. Each method
 * maps to one request. Retrofit builds the implementation, fills @Path segments and @Query
 * parameters from the arguments, and serializes @Body objects with its configured converter. Every
 * call returns an RxJava 1 Observable that emits the parsed envelope: BaseResp for most calls,
 * BaseListResp for the bank lookups and InvoiceBaseResp for the upload. Callers subscribe and
 * unwrap the envelope themselves. Relative paths resolve against the client's base URL, and the
 * few absolute URLs bypass it.
 */
package com.braranor.usercenter.data.api

import com.google.gson.JsonObject
import com.braranor.baselibrary.data.invoice.InvoiceBaseResp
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
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.data.protocol.UpdateServiceReq
import com.braranor.usercenter.data.protocol.UserInfo
import com.braranor.usercenter.data.protocol.UserInfoForCatering
import com.braranor.usercenter.data.protocol.VerificationCodeReq
import com.braranor.usercenter.data.protocol.WeekDayTimeSetInfo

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

import rx.Observable

/**
 * Holds no client state and the methods share nothing, so any order needed between calls is left
 * to the caller.
 */
interface UserApi {

    // ======================================================
    // 1. Authentication & Session
    // ======================================================

    @POST("v1/ume/pos/login")
    fun login(@Body req: LoginReq): Observable<BaseResp<UserInfo>>

    /**
     * Catering login posts to a different path prefix than login and yields UserInfoForCatering,
     * which UserSession.saveCateringUserInfo stores in place of saveUserInfo.
     */
    @POST("qrcode/meal/login")
    fun loginCatering(@Body req: LoginReq2): Observable<BaseResp<UserInfoForCatering>>

    /**
     * Takes no argument and sends a POST with no body.
     */
    @POST("v1/ume/pos/logout")
    fun logout(): Observable<BaseResp<UserInfo>>

    /**
     * The token becomes a path segment, which Retrofit URL-encodes, so a '/' inside the token does
     * not add an extra segment.
     */
    @DELETE("v1/ume/pos/firebase/token/{token}")
    fun deleteFirebaseToken(@Path("token") token: String): Observable<BaseResp<String>>

    // ======================================================
    // 2. Staff & Role Management
    // ======================================================

    @GET("v1/ume/pos/app/user")
    fun getStaffList(): Observable<BaseResp<List<StaffInfo>>>

    /**
     * GET and POST share this path, and the HTTP method alone selects listing or creating staff.
     */
    @POST("v1/ume/pos/app/user")
    fun createStaff(@Body req: StaffReq): Observable<BaseResp<StaffInfo>>

    /**
     * Create and update both send StaffReq; the update picks its target by the userId in the path,
     * not by a field in the body.
     */
    @PUT("v1/ume/pos/app/user/{userId}")
    fun updateStaff(@Path("userId") userId: String, @Body req: StaffReq): Observable<BaseResp<StaffInfo>>

    @DELETE("v1/ume/pos/app/user/{userId}")
    fun deleteStaff(@Path("userId") userId: String): Observable<BaseResp<StaffInfo>>

    @GET("v1/ume/pos/app/user/role")
    fun getRoleList(): Observable<BaseResp<List<RoleInfo>>>

    @POST("v1/ume/pos/app/user/role")
    fun createRole(@Body req: RoleReq): Observable<BaseResp<RoleInfo>>

    @PUT("v1/ume/pos/app/user/role/{roleId}")
    fun updateRole(@Path("roleId") roleId: String, @Body req: RoleReq): Observable<BaseResp<RoleInfo>>

    @DELETE("v1/ume/pos/app/user/role/{roleId}")
    fun deleteRole(@Path("roleId") roleId: String): Observable<BaseResp<RoleInfo>>

    /**
     * Returns the permissions of one role, while getPermissionList below uses the same base path
     * without a roleId.
     */
    @GET("v1/ume/pos/app/user/permission/{roleId}")
    fun getRolePermissions(@Path("roleId") roleId: String): Observable<BaseResp<List<RolePermissionInfo>>>

    @GET("v1/ume/pos/app/user/permission")
    fun getPermissionList(): Observable<BaseResp<List<RolePermissionData>>>

    // ======================================================
    // 3. Shift & Daily Reconciliation
    // ======================================================

    @GET("v1/ume/pos/app/shift/{shiftDailyId}")
    fun getShift(@Path("shiftDailyId") shiftDailyId: String): Observable<BaseResp<ShiftInfo>>

    /**
     * Without a shiftDailyId, the shift path serves the current shift on GET and starts a shift on
     * a body-less POST.
     */
    @GET("v1/ume/pos/app/shift")
    fun getCurrentShift(): Observable<BaseResp<ShiftInfo>>

    @POST("v1/ume/pos/app/shift")
    fun startShift(): Observable<BaseResp<ShiftInfo>>

    @GET("v1/ume/pos/app/shift/history")
    fun getShiftHistory(
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?,
        @Query("empNo") empNo: String?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<List<ShiftInfo>>>

    /**
     * Daily records use the daily/ prefix but are parsed into the same ShiftInfo type as shifts.
     */
    @GET("v1/ume/pos/app/daily/{shiftDailyId}")
    fun getDailyShift(@Path("shiftDailyId") shiftDailyId: String): Observable<BaseResp<ShiftInfo>>

    @GET("v1/ume/pos/app/daily")
    fun getDaily(): Observable<BaseResp<ShiftInfo>>

    @POST("v1/ume/pos/app/daily")
    fun createDaily(): Observable<BaseResp<UserInfo>>

    /**
     * Same optional filters and paging as getShiftHistory, sent to the daily history path.
     */
    @GET("v1/ume/pos/app/daily/history")
    fun getDailyShiftHistory(
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?,
        @Query("empNo") empNo: String?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<List<ShiftInfo>>>

    // ======================================================
    // 4. Payment & Account Management
    // ======================================================

    @POST("v1/ume/pos/app/payway")
    fun createPayWay(@Body req: DefinedPayInfo): Observable<BaseResp<StaffInfo>>

    @GET("v1/ume/pos/app/payway")
    fun getPayWayList(): Observable<BaseResp<List<DefinedPayInfo>>>

    /**
     * The pay way to remove is named only by the id path segment.
     */
    @DELETE("v1/ume/pos/app/payway/{id}")
    fun deletePayWay(@Path("id") id: String): Observable<BaseResp<StaffInfo>>

    /**
     * Payment onboarding endpoints use the rest/member prefix instead of v1/ume/pos. The
     * store-specific calls below identify the store by braId in the path.
     */
    @GET("rest/member/payment/type")
    fun getPayWayTypes(): Observable<BaseResp<PayWayForOpenData>>

    @PUT("rest/member/payment/apply")
    fun applyOpenPayFun(@Body req: OpenPayFunReq): Observable<BaseResp<PrinterInfo>>

    @GET("rest/member/payment/apply/detail/{braId}/edit")
    fun getEditPayFun(@Path("braId") braId: String): Observable<BaseResp<EditPayFunInfo>>

    @GET("rest/member/store/paymentStatus/{braId}")
    fun getPaymentStatus(@Path("braId") braId: String): Observable<BaseResp<ProcessInfo>>

    @GET("rest/member/store/chn/status/{braId}")
    fun getChannelStatus(@Path("braId") braId: String): Observable<BaseResp<List<ChannelStatusInfo>>>

    // ======================================================
    // 5. Business & Operating Hours
    // ======================================================

    @GET("qrcode/meal/business/time/list")
    fun getBusinessTimeList(
        @Query("braId") braId: String,
        @Query("dayOfWeek") dayOfWeek: Int?
    ): Observable<BaseResp<List<WeekDayTimeSetInfo>>>

    /**
     * Create and update both send the whole ModifyBusinessTimeReq and get back the resulting
     * WeekDayTimeSetInfo list. getBusinessTimeList above drops dayOfWeek from the URL when it is
     * null.
     */
    @POST("qrcode/meal/business/time")
    fun createBusinessTime(@Body req: ModifyBusinessTimeReq): Observable<BaseResp<List<WeekDayTimeSetInfo>>>

    @PUT("qrcode/meal/business/time")
    fun updateBusinessTime(@Body req: ModifyBusinessTimeReq): Observable<BaseResp<List<WeekDayTimeSetInfo>>>

    @HTTP(method = "DELETE", path = "qrcode/meal/business/time", hasBody = true)
    fun deleteBusinessTime(@Body req: BusinessTimeReq): Observable<BaseResp<List<WeekDayTimeSetInfo>>>

    // ======================================================
    // 6. Communications & Notifications
    // ======================================================

    @GET("v1/ume/pos/message/list")
    fun getMessageList(
        @Query("braId") braId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<MessageListData>>

    /**
     * Marks a single message, named by msgId in the path, as read.
     */
    @PUT("v1/ume/pos/message/read/{msgId}")
    fun markMessageRead(@Path("msgId") msgId: String): Observable<BaseResp<String>>

    /**
     * Unlike getMessageList, this call lives under qrcode/meal and wraps its page in ListData
     * rather than MessageListData.
     */
    @GET("qrcode/meal/api/message/list")
    fun getOthersMessageList(
        @Query("braId") braId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<OthersMsgInfo>>>

    // ======================================================
    // 7. Store Setup & Catering Configuration
    // ======================================================

    @GET("public/service/ume/store/package")
    fun getOwnerPackage(@Query("braId") braId: String): Observable<BaseResp<OwnerPackageInfo>>

    @POST("rest/member/ume/store/add")
    fun createStore(@Body req: CreateStoreReq): Observable<BaseResp<CreateStoreInfo>>

    @POST("rest/member/member/register")
    fun register(@Body req: RegisterReq): Observable<BaseResp<RegisterInfo>>

    @POST("rest/member/register/captcha/send")
    fun sendVerificationCode(@Body req: VerificationCodeReq): Observable<BaseResp<VerificationInfo>>

    @GET("rest/member/data/management/type")
    fun getManageTypes(): Observable<BaseResp<ManageTypeData>>

    /**
     * The absolute URL in the annotation replaces the base URL for this call only, and the
     * response is parsed as BaseListResp instead of BaseResp.
     */
    @GET("https://portal.example/rest/mms/common/banks/select")
    fun getBanks(): Observable<BaseListResp<BankInfo>>

    /**
     * The bank to look up branches for is passed as the query parameter p.
     */
    @GET("https://portal.example/rest/mms/common/subBanks/select")
    fun getSubBankBranches(@Query("p") p: String): Observable<BaseListResp<BankBranchInfo>>

    @GET("v1/ume/pos/app/commonConfig")
    fun getCommonConfig(): Observable<BaseResp<CommonSetConfigInfo>>

    /**
     * Reading and updating share one path, and both return CommonSetConfigInfo.
     */
    @PUT("v1/ume/pos/app/commonConfig")
    fun updateCommonConfig(@Body req: CommonSetReq): Observable<BaseResp<CommonSetConfigInfo>>

    // ======================================================
    // 8. Miscellaneous Utilities (Upload, Service Alerts)
    // ======================================================

    @Multipart
    @POST("https://portal.example/rest/mms/common/upload/new")
    fun uploadFile(
        @Part file: MultipartBody.Part,
        @PartMap extraParams: Map<String, @JvmSuppressWildcards RequestBody>
    ): Observable<InvoiceBaseResp<JsonObject>>

    @GET("qrcode/meal/service/alert")
    fun getServiceAlerts(): Observable<BaseResp<List<CallServiceInfo>>>

    /**
     * Returns a plain String payload rather than the updated alert.
     */
    @PUT("qrcode/meal/serve/servestatus")
    fun updateServeStatus(@Body req: UpdateServiceReq): Observable<BaseResp<String>>
}

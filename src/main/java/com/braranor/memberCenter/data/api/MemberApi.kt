/*
 * Declares the Retrofit service for the member module, covering members and their grades, coupons,
 * points activities, rules and store accounts, newcomer packs, SMS balance records, push
 * conditions and records, package orders, and catalog lookups. Each method maps to one HTTP
 * request and yields an RxJava 1 Observable of a BaseResp or BaseCommonListResp envelope. The
 * Retrofit instance building this interface therefore needs an RxJava 1 call adapter and a
 * converter for those envelope types. An annotation holding a full URL overrides the Retrofit base
 * URL, a relative path resolves against it, and the one path starting with a slash resolves from
 * the host root, dropping any path in the base URL. List endpoints page with pageNo and pageSize
 * query values, except getUmeRechargeRecords, which sends pageNum.
 */
package com.braranor.memberCenter.data.api

import com.braranor.baselibrary.data.protocol.BaseCommonListResp
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.CouponListRsp
import com.braranor.baselibrary.data.protocol.CouponReq
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.UmeIntegralOrderDetailInfo
import com.braranor.baselibrary.data.protocol.VerificationInfo
import com.braranor.memberCenter.data.protocol.AddFilterConditionReq
import com.braranor.memberCenter.data.protocol.AddIntegralConsumeReq
import com.braranor.memberCenter.data.protocol.AddIntegralRequest
import com.braranor.memberCenter.data.protocol.AddNewerPresentReq
import com.braranor.memberCenter.data.protocol.CheckPhoneInfo
import com.braranor.memberCenter.data.protocol.CommitMainPackageReq
import com.braranor.memberCenter.data.protocol.DeleteEventReq
import com.braranor.memberCenter.data.protocol.ExchangeMsgRecordInfo
import com.braranor.memberCenter.data.protocol.IntegralAccountInfo
import com.braranor.memberCenter.data.protocol.IntegralActivityEffectInfo
import com.braranor.memberCenter.data.protocol.IntegralChargeCommitOrderInfo
import com.braranor.memberCenter.data.protocol.IntegralChargeReq
import com.braranor.memberCenter.data.protocol.IntegralConsumeRuleData
import com.braranor.memberCenter.data.protocol.IntegralRuleInfo
import com.braranor.memberCenter.data.protocol.MainPackageInnerInfo
import com.braranor.memberCenter.data.protocol.MemberIntegralRecordListInfo
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.data.protocol.MemberPhoneCodeReq
import com.braranor.memberCenter.data.protocol.MemberReq
import com.braranor.memberCenter.data.protocol.ModifyPhoneRequest
import com.braranor.memberCenter.data.protocol.NewerPresentEffectInfo
import com.braranor.memberCenter.data.protocol.NewerPresentInfoData
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordData
import com.braranor.memberCenter.data.protocol.POSPushRecordInfo
import com.braranor.memberCenter.data.protocol.PackageOrderListReq
import com.braranor.memberCenter.data.protocol.PushMsgReq
import com.braranor.memberCenter.data.protocol.PushRecordInfo
import com.braranor.memberCenter.data.protocol.RechargeRecordData
import com.braranor.memberCenter.data.protocol.RedeemRequest
import com.braranor.memberCenter.data.protocol.SmsChargeReq
import com.braranor.memberCenter.data.protocol.UmeIntegralStasticsInfo
import com.braranor.memberCenter.data.protocol.UmeRechargeRecordInfo
import com.braranor.memberCenter.data.protocol.UpdateMemberGradeReq

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

/**
 * 功能: Retrofit接口，定义会员相关的API请求。
 *
 */
interface MemberApi {

    /**
     * 获取所有会员等级信息。
     *
     * @return [Observable]，包含会员等级数据
     */
    @GET("http://api.memberhost.example/public/service/memberGrade/all")
    fun getMemberGrades(): Observable<BaseResp<List<MemberGradeInfo>>>

    /**
     * 添加优惠券。
     *
     * @param couponReq 优惠券请求数据
     * @return [Observable]，包含操作结果
     */
    @POST("http://api.memberhost.example/public/service/coupon")
    fun addCoupon(@Body couponReq: CouponReq): Observable<BaseResp<String>>

    /**
     * 保存筛选条件。
     *
     * @param addFilterConditionReq 筛选条件请求数据
     * @return [Observable]，包含操作结果
     */
    @POST("http://api.memberhost.example/public/service/push/savePushSearchCondition")
    fun saveFilterCondition(@Body addFilterConditionReq: AddFilterConditionReq): Observable<BaseResp<String>>

    /**
     * 添加积分活动。
     *
     * @param addIntegralConsumeReq 积分消费活动请求数据
     * @return [Observable]，包含积分消费活动数据
     */
    @POST("qrcode/meal/integral/activity")
    fun addIntegralActivity(@Body addIntegralConsumeReq: AddIntegralConsumeReq): Observable<BaseResp<IntegralConsumeRuleData>>

    /**
     * 添加积分。
     *
     * @param addIntegralRequest 添加积分请求数据
     * @return [Observable]，包含操作结果
     */
    @POST("/qrcode/meal/operator/permission/addInteger")
    fun addIntegral(@Body addIntegralRequest: AddIntegralRequest): Observable<BaseResp<Boolean>>

    /**
     * 添加新人礼包。
     *
     * @param addNewerPresentReq 新人礼包请求数据
     * @return [Observable]，包含操作结果
     */
    @POST("http://api.memberhost.example/public/service/novice/pack")
    fun addNewerPresent(@Body addNewerPresentReq: AddNewerPresentReq): Observable<BaseResp<String>>

    /**
     * 提交主套餐订单。
     *
     * @param commitMainPackageReq 提交主套餐订单请求数据
     * @return [Observable]，包含操作结果
     */
    @POST("https://api.packagehost.example/public/service/ume/package/order")
    fun commitMainPackageOrder(@Body commitMainPackageReq: CommitMainPackageReq): Observable<BaseResp<String>>

    /**
     * 删除新人礼包活动。
     *
     * @param deleteEventReq 删除事件请求数据
     * @return [Observable]，包含操作结果
     */
    @HTTP(method = "DELETE", path = "http://api.memberhost.example/public/service/novice/pack", hasBody = true)
    fun deleteNewerPresent(@Body deleteEventReq: DeleteEventReq): Observable<BaseResp<String>>

    /**
     * 提交积分充值订单。
     *
     * @param integralChargeReq 积分充值请求数据
     * @return [Observable]，包含积分充值订单数据
     */
    @POST("http://api.memberhost.example/public/service/store/integral/charge")
    fun commitIntegralCharge(@Body integralChargeReq: IntegralChargeReq): Observable<BaseResp<IntegralChargeCommitOrderInfo>>

    /**
     * 更新积分规则。
     *
     * @param integralRuleInfo 积分规则数据
     * @return [Observable]，包含操作结果
     */
    @PUT("http://api.memberhost.example/public/service/member/integral/rule")
    fun updateIntegralRule(@Body integralRuleInfo: IntegralRuleInfo): Observable<BaseResp<String>>

    /**
     * 发送验证码。
     *
     * @param memberPhoneCodeReq 会员手机号验证码请求数据
     * @return [Observable]，包含验证码信息
     */
    @POST("public/service/user/sendsms")
    fun sendVerificationCode(@Body memberPhoneCodeReq: MemberPhoneCodeReq): Observable<BaseResp<VerificationInfo>>

    /**
     * 添加会员。
     *
     * @param memberReq 会员请求数据
     * @return [Observable]，包含会员数据
     */
    @POST("http://api.memberhost.example/public/service/member")
    fun addMember(@Body memberReq: MemberReq): Observable<BaseResp<MemberInfo>>

    /**
     * 修改会员手机号。
     * @param modifyPhoneRequest 修改手机号请求数据
     * @return [Observable]，包含操作结果
     */
    @PUT("http://api.memberhost.example/public/service/member/update/phone")
    fun updateMemberPhone(@Body modifyPhoneRequest: ModifyPhoneRequest): Observable<BaseResp<ProductInfo>>

    /**
     * 保存会员推送信息
     */
    @POST("http://api.memberhost.example/public/service/push/saveMemberPush")
    fun saveMemberPush(@Body pushMsgReq: PushMsgReq): Observable<BaseResp<SmsChargeReq>>

    /**
     *  兑换积分
     */
    @POST("v1/ume/pos/app/order/integral")
    fun redeemIntegral(@Body redeemRequest: RedeemRequest): Observable<BaseResp<PackageOrderListReq>>

    /**
     * Posts an SmsChargeReq and gets back a BaseResp whose data is an Int. SmsChargeReq is also
     * the data type that saveMemberPush returns, so a value from that call fits this body without
     * conversion. The full URL in the annotation bypasses the Retrofit base URL, so this request
     * goes to the member host whatever base URL the instance was built with.
     */
    @POST("http://api.memberhost.example/public/service/sms/addSmsRecord")
    fun addSmsRecord(@Body smsChargeReq: SmsChargeReq): Observable<BaseResp<Int>>

    /**
     * Sends an UpdateMemberGradeReq to a fixed path, so whatever identifies the member and the
     * grade must travel inside that body. Contrast updateMemberGradeInfo, which puts a
     * memberGradeId in the path and sends a MemberGradeInfo instead. The two methods take
     * different body types and must not be swapped.
     */
    @PUT("http://api.memberhost.example/public/service/member/update/grade")
    fun updateMemberGrade(@Body updateMemberGradeReq: UpdateMemberGradeReq): Observable<BaseResp<String>>

    @DELETE("http://api.memberhost.example/public/service//member/{memberId}")
    fun deleteMember(@Path(value = "memberId") memberId: String): Observable<BaseResp<Int>>

    /**
     * 获取积分活动列表
     */
    @GET("qrcode/meal/integral/activity/list")
    fun getIntegralActivityList(
        @Query(value = "braId") braId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<IntegralConsumeRuleData>>

    /**
     * Sends five query values matched by key, so their order in the URL does not matter. A
     * positional caller must still follow the declaration, where pageSize comes before pageNo:
     * getCouponList(a, b, 20, 1, p) asks for page 1 with 20 rows. The platform key is spelled
     * plateform here and is sent exactly as written.
     */
    @GET("http://api.memberhost.example/public/service/coupon/list")
    fun getCouponList(
        @Query(value = "couponStatus") couponStatus: String,
        @Query(value="runStatus") runStatus: String,
        @Query(value = "pageSize") pageSize: Int,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "plateform") plateform: String
    ): Observable<BaseResp<CouponListRsp>>

    /**
     * 获取会员列表
     */
    @GET("http://api.memberhost.example/public/service/member/list")
    fun getMemberList(
        @Query(value = "merId") merId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int,
        @Query(value = "plateform") plateform: String
    ): Observable<BaseResp<MemberListInfo>>
    /**
     * 根据搜索条件查询会员
     */
    @GET("http://api.memberhost.example/public/service/member/list")
    fun searchMembers(
        @Query(value = "merId") merId: String,
        @Query(value = "phoneOrName") mobileNumber: String,
        @Query(value = "plateform") plateform: String
    ): Observable<BaseResp<MemberListInfo>>

    /**
     * 根据搜索手机号查询会员
     */
    @GET("http://api.memberhost.example/public/service/member/list")
    fun searchMembersByMobile(
        @Query(value = "mobileNumber") mobileNumber: String,
        @Query(value = "merId") merId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int,
        @Query(value = "plateform") plateform: String
    ): Observable<BaseResp<MemberListInfo>>

    /**
     * 获取消费记录
     */
    @GET("http://api.memberhost.example/public/service/memeber/deal/record")
    fun getOrderDealRecords(
        @Query(value = "braId") braId: String,
        @Query(value = "memberId") memberId: String,
        @Query(value = "merId") merId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<OrderConsumeRecordData>>

    /**
     * 获取短信充值增加
     */
    @GET("http://api.memberhost.example/public/service/sms/getSmsAddRecordList")
    fun getSmsAddRecords(
        @Query(value = "braId") braId: String,
        @Query(value = "platform") platform: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<ExchangeMsgRecordInfo>>>

    /**
     * Has the same parameters and element type as getSmsAddRecords and differs only in its path,
     * so one list view of ExchangeMsgRecordInfo rows can show either result. Its key is spelled
     * platform, unlike the plateform used by the coupon and member list queries, and each endpoint
     * sends its own spelling unchanged.
     */
    @GET("http://api.memberhost.example/public/service/sms/getSmsSubRecordList")
    fun getSmsSubRecords(
        @Query(value = "braId") braId: String,
        @Query(value = "platform") platform: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<ExchangeMsgRecordInfo>>>

    /**
     * Takes the same braId and platform pair as the two SMS record lists but has no paging values.
     * It yields a single Int rather than a list.
     */
    @GET("http://api.memberhost.example/public/service/sms/getCurrentSmsRecord")
    fun getCurrentSmsRecord(
        @Query(value = "braId") braId: String,
        @Query(value = "platform") platform: String
    ): Observable<BaseResp<Int>>

    /**
     * 获取新人礼包
     */
    @GET("http://api.memberhost.example/public/service/novice/pack/list")
    fun getNewerPresentPacks(
        @Query(value = "braId") braId: String,
        @Query(value = "packType") packType: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<NewerPresentInfoData>>

    /**
     * 获取会员详情
     */
    @GET("http://api.memberhost.example/public/service/member/getOne")
    fun getMemberById(@Query(value = "memberId") memberId: String): Observable<BaseResp<MemberInfo>>

    /**
     * 根据会员卡号查询会员信息
     */
    @GET("http://api.memberhost.example/public/service/member/getOne")
    fun getMemberByNumber(@Query(value = "memberNumber") memberNumber: String): Observable<BaseResp<MemberInfo>>

    /**
     * 更新会员等级信息
     */
    @PUT("http://api.memberhost.example/public/service/memberGrade/{memberGradeId}")
    fun updateMemberGradeInfo(
        @Path(value = "memberGradeId") memberGradeId: String,
        @Body memberGradeInfo: MemberGradeInfo
    ): Observable<BaseResp<String>>

    /**
     * 获取套餐订单
     */
    @GET("http://api.memberhost.example/public/service/ume/package/order/list/")
    fun getPackageOrders(
        @Query(value = "braId") braId: String,
        @Query(value = "payStatus") payStatus: String
    ): Observable<BaseResp<PackageOrderListReq>>

    /**
     * 获取主套餐
     */
    @GET("https://api.packagehost.example/public/service/ume/package/main/v1")
    fun getMainPackages(
        @Query(value = "braId") braId: String
    ): Observable<BaseResp<List<MainPackageInnerInfo>>>

    /**
     * 获取筛选条件列表
     */
    @GET("http://api.memberhost.example/public/service/push/getPushSearchConditionList")
    fun getFilterConditions(
        @Query(value = "braId") braId: String,
        @Query(value = "platform") platform: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<AddFilterConditionReq>>>

    /**
     * 获取所有分类数据
     */
    @GET("v1/ume/pos/app/category")
    fun getCategories(): Observable<BaseCommonListResp<CategoryInfo>>

    /**
     * 获取产品列表
     */
    @GET("v1/ume/pos/app/website/goodsList")
    fun getGoodsList(
        @Query(value = "categoryId") categoryId: String?,
        @Query(value = "keyWord") keyWord: String?,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "goodsStatus") goodsStatus: String,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseCommonListResp<ProductInfo>>

    /**
     * 作废优惠券
     */
    @PUT("http://api.memberhost.example/public/service/coupon/invalid/{couponId}")
    fun invalidateCoupon(@Path(value = "couponId") couponId: String): Observable<BaseResp<String>>

    @PUT("http://api.memberhost.example/public/service/ume/package/order/cancel/{orderNum}")
    fun cancelPackageOrder(@Path(value = "orderNum") orderNum: String): Observable<BaseResp<String>>

    /**
     * 查询会员推送列表
     */
    @GET("qrcode/meal/member/push/list")
    fun getMemberPushRecords(
        @Query("braId") braId: String,
        @Query("searchId") searchId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<PushRecordInfo>>>

    @GET("v1/ume/pos/app/push/getMemberPushList")
    fun getPosPushRecords(
        @Query("braId") braId: String,
        @Query("searchId") searchId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<POSPushRecordInfo>>>

    /**
     * Despite the wording of its path, the declared data is a single Int, a count rather than a
     * member list. searchId is the same key that deleteFilterCondition puts in its path and that
     * both push-record queries send.
     */
    @GET("http://api.memberhost.example/public/service/push/getMemberListByCondition")
    fun getMemberCountByCondition(@Query("searchId") searchId: String): Observable<BaseResp<Int>>

    @DELETE("http://api.memberhost.example/public/service/push/pushSearchCondition/{searchId}")
    fun deleteFilterCondition(@Path("searchId") searchId: String): Observable<BaseResp<String>>

    /**
     * Fetches one order by the orderNo substituted into the path. The response data is
     * UmeIntegralOrderDetailInfo, a type from the base library rather than this module's protocol
     * package.
     */
    @GET("http://api.memberhost.example/public/service/ume/integral/order/{orderNo}")
    fun getIntegralOrderDetail(@Path("orderNo") orderNo: String): Observable<BaseResp<UmeIntegralOrderDetailInfo>>

    /**
     * 检查手机号是否已注册
     */
    @GET("http://api.memberhost.example/public/service/member/register/check")
    fun checkPhoneRegistration(
        @Query(value = "merId") merId: String,
        @Query(value = "mobileNumber") mobileNumber: String,
        @Query(value = "phoneAreaCode") phoneAreaCode: String
    ): Observable<BaseResp<CheckPhoneInfo>>

    /**
     * 获取当前会员充值订单列表
     */
    @GET("http://api.memberhost.example/public/service/memberBalance/recharge/record")
    fun getRechargeRecords(
        @Query(value = "braId") braId: String,
        @Query(value = "memberId") memberId: String,
        @Query(value = "merId") merId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<RechargeRecordData>>

    /**
     * 获取新人礼包使用效果
     */
    @GET("http://api.memberhost.example/public/service/novice/pack/day/recevie/summary")
    fun getNewerPresentEffects(
        @Query(value = "braId") braId: String,
        @Query(value = "packId") packId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<NewerPresentEffectInfo>>>

    /**
     * 获取所有菜品列表
     */
    @GET("qrcode/meal/product/all")
    fun getMenuFoods(@Query(value = "menu") menu: String): Observable<BaseResp<MenuFoodsInfo>>

    /**
     * 获取积分抵扣每日汇总列表
     */
    @GET("qrcode/meal/integral/deducation/day/summary/list")
    fun getIntegralDeductionSummaries(
        @Query(value = "braId") braId: String,
        @Query(value = "activityDeductionId") activityDeductionId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<IntegralActivityEffectInfo>>>

    /**
     * 获取角色权限
     */
    @GET("qrcode/meal/permission")
    fun getPermissions(@Query(value = "roleId") roleId: String): Observable<BaseCommonListResp<PermissionBean>>

    /**
     * 修改积分活动状态
     */
    @PUT("qrcode/meal/integral/activity/update/status")
    fun updateIntegralActivityStatus(@Body addIntegralConsumeReq: AddIntegralConsumeReq): Observable<BaseResp<IntegralConsumeRuleData>>

    /**
     * 修改新人礼包状态
     */
    @PUT("http://api.memberhost.example/public/service/novice/pack/status")
    fun updateNewerPresentStatus(@Body addNewerPresentReq: AddNewerPresentReq): Observable<BaseResp<IntegralConsumeRuleData>>

    /**
     * 删除积分活动
     */
    @HTTP(method = "DELETE", path = "qrcode/meal/integral/activity", hasBody = true)
    fun deleteIntegralActivity(@Body deleteEventReq: DeleteEventReq): Observable<BaseResp<POSPushRecordInfo>>

    /**
     * 获取充值记录
     */
    @GET("http://api.memberhost.example/public/service/ume/integral/order/list")
    fun getUmeRechargeRecords(
        @Query(value = "braId") braId: String,
        @Query(value = "orderStatus") orderStatus: String,
        @Query(value = "pageNum") pageNum: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<ListData<UmeRechargeRecordInfo>>>

    /**
     * 获取会员积分记录
     */
    @GET("http://api.memberhost.example/public/service/member/integral/record")
    fun getMemberIntegralRecords(
        @Query(value = "braId") braId: String,
        @Query(value = "memberId") memberId: String,
        @Query(value = "merId") merId: String,
        @Query(value = "pageNo") pageNo: Int,
        @Query(value = "pageSize") pageSize: Int
    ): Observable<BaseResp<MemberIntegralRecordListInfo>>

    /**
     * 获取积分使用规则
     */
    @GET("http://api.memberhost.example/public/service/member/integral/rule")
    fun getIntegralRule(@Query(value = "merId") merId: String):Observable<BaseResp<IntegralRuleInfo>>

    /**
     * 获取积分账户信息
     */
    @GET("http://api.memberhost.example/public/service/store/integral")
    fun getIntegralAccount(@Query(value = "braId") braId: String): Observable<BaseResp<IntegralAccountInfo>>

    /**
     * 增加积分并检查权限
     */
    @POST("http://api.memberhost.example/public/service/member/integral/changeAndCheckPermisssion")
    fun changeIntegralAndCheckPermission(@Body addIntegralRequest: AddIntegralRequest): Observable<BaseResp<String>>

    /**
     * Pages with pageNo and pageSize like the other list calls, but its data is a bare MutableList
     * of UmeIntegralStasticsInfo rather than a ListData wrapper.
     */
    @GET("http://api.memberhost.example/public/service/store/integral/record")
    fun getIntegralRecords(@Query(value = "braId") braId: String, @Query(value = "pageNo") pageNo: Int, @Query(value = "pageSize") pageSize: Int): Observable<BaseResp<MutableList<UmeIntegralStasticsInfo>>>
}

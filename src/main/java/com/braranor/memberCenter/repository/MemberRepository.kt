/*
 * Defines the data operations the member module's callers use, with member, grade, coupon, points,
 * newcomer-pack, SMS, push and package-order calls mirroring MemberApi. Return types carry the
 * payload without the BaseResp or BaseCommonListResp envelope, except updateMemberPhone, which
 * still exposes BaseResp of ProductInfo. Many methods take fewer inputs than the matching
 * MemberApi call, such as a pageNo with no pageSize, or no braId or menu value at all. Callers
 * therefore cannot choose those remaining values through this interface. Several record queries
 * take one MemberConsumeRecordReq object instead of separate ids.
 */
package com.braranor.memberCenter.repository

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
import com.braranor.baselibrary.data.protocol.ProductListReq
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
import com.braranor.memberCenter.data.protocol.MemberConsumeRecordReq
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

import rx.Observable

/**
 * 功能:会员中心仓库接口，定义会员相关的数据操作方法。
 *
 */
interface MemberRepository {

    /**
     * 获取所有会员等级信息。
     */
    fun getMemberGrades(): Observable<List<MemberGradeInfo>>

    /**
     * 添加优惠券。
     */
    fun addCoupon(couponReq: CouponReq): Observable<String>

    /**
     * 保存筛选条件。
     */
    fun saveFilterCondition(addFilterConditionReq: AddFilterConditionReq): Observable<String>

    /**
     * 添加积分活动。
     */
    fun addIntegralActivity(addIntegralConsumeReq: AddIntegralConsumeReq): Observable<IntegralConsumeRuleData>

    /**
     * 添加积分。
     */
    fun addIntegral(addIntegralRequest: AddIntegralRequest): Observable<Boolean>

    /**
     * 添加新人礼包。
     */
    fun addNewerPresent(addNewerPresentReq: AddNewerPresentReq): Observable<IntegralConsumeRuleData>

    /**
     * 提交主套餐订单。
     */
    fun commitMainPackageOrder(commitMainPackageReq: CommitMainPackageReq): Observable<String>

    /**
     * 删除新人礼包活动。
     */
    fun deleteNewerPresent(deleteEventReq: DeleteEventReq): Observable<String>

    /**
     * 提交积分充值订单。
     */
    fun commitIntegralCharge(integralChargeReq: IntegralChargeReq): Observable<IntegralChargeCommitOrderInfo>

    /**
     * 更新积分规则。
     */
    fun updateIntegralRule(integralRuleInfo: IntegralRuleInfo): Observable<String>

    /**
     * 获取充值记录。
     */
    fun getRechargeRecords(memberConsumeRecordReq: MemberConsumeRecordReq): Observable<RechargeRecordData>

    /**
     * 发送验证码。
     */
    fun sendVerificationCode(memberPhoneCodeReq: MemberPhoneCodeReq): Observable<VerificationInfo>

    /**
     * 添加会员。
     */
    fun addMember(memberReq: MemberReq): Observable<MemberInfo>

    /**
     * 修改会员手机号。
     */
    fun updateMemberPhone(modifyPhoneRequest: ModifyPhoneRequest): Observable<BaseResp<ProductInfo>>

    /**
     * 保存会员推送
     */
    fun saveMemberPush(pushMsgReq: PushMsgReq): Observable<SmsChargeReq>

    /**
     * 兑换积分
     */
    fun redeemIntegral(redeemRequest: RedeemRequest): Observable<PackageOrderListReq>

    /**
     * 添加短信充值记录
     */
    fun addSmsRecord(smsChargeReq: SmsChargeReq): Observable<Int>

    /**
     * 更新会员等级
     */
    fun updateMemberGrade(updateMemberGradeReq: UpdateMemberGradeReq): Observable<String>

    /**
     * 删除会员
     */
    fun deleteMember(memberId: String): Observable<String>

    /**
     * 获取积分活动列表。
     */
    fun getIntegralActivityList(braId: String, pageNo: Int): Observable<IntegralConsumeRuleData>

    /**
     * 获取优惠券列表。
     */
    fun getCouponList(status: String, pageNo: Int, platform: String): Observable<CouponListRsp>

    /**
     * 更新等级信息
     */
    fun updateMemberGradeInfo(memberGradeId: String, memberGradeInfo: MemberGradeInfo): Observable<String>

    /**
     * 获取套餐订单
     */
    fun getPackageOrders(braId: String, payStatus: String): Observable<PackageOrderListReq>

    /**
     * 检查手机号是否已注册
     */
    fun checkPhoneRegistration(merId: String, mobileNumber: String, phoneAreaCode: String): Observable<CheckPhoneInfo>

    /**
     * 根据id查询会员
     */
    fun getMemberById(memberId: String): Observable<MemberInfo>

    /**
     * 获取短信增加
     */
    fun getSmsAddRecords(braId: String, platform: String, pageNo: Int): Observable<ListData<ExchangeMsgRecordInfo>>

    /**
     * 获取短信减少
     */
    fun getSmsSubRecords(braId: String, platform: String, pageNo: Int): Observable<ListData<ExchangeMsgRecordInfo>>

    /**
     * 获取当前短信记录
     */
    fun getCurrentSmsRecord(braId: String, platform: String): Observable<Int>

    /**
     * 获取新人礼包
     */
    fun getNewerPresentPacks(braId: String, packType: String, pageNo: Int): Observable<NewerPresentInfoData>

    /**
     * 获取套餐列表
     */
    fun getMainPackages(): Observable<List<MainPackageInnerInfo>>

    /**
     * 获取筛选条件列表
     */
    fun getFilterConditions(braId: String, platform: String, pageNo: Int): Observable<ListData<AddFilterConditionReq>>

    /**
     * 取消订单
     */
    fun cancelPackageOrder(orderNum: String): Observable<String>

    /**
     * 根据搜索条件查会员数量
     */
    fun getMemberCountByCondition(searchId: String): Observable<Int>

    /**
     * 获取推送活动列表
     */
    fun getPushRecords(braId: String, searchId: String, pageNo: Int): Observable<ListData<PushRecordInfo>>

    /**
     * Takes a packId to select the newcomer pack and a pageNo, but no page size, so callers choose
     * only which page of NewerPresentEffectInfo rows to fetch.
     */
    fun getNewerPresentEffects(braId: String, packId: String, pageNo: Int): Observable<ListData<NewerPresentEffectInfo>>

    /**
     * 获取产品列表
     */
    fun getProductList(productListReq: ProductListReq): Observable<List<ProductInfo>>

    /**
     * 获取会员列表
     */
    fun getMemberList(merId: String, pageNo: Int): Observable<MemberListInfo>

    /**
     * 获取积分活动效果列表
     */
    fun getIntegralDeductionSummaries(braId: String, activityDeductionId: String, pageNo: Int): Observable<ListData<IntegralActivityEffectInfo>>

    /**
     * 获取所有分类信息
     */
    fun getCategories(): Observable<List<CategoryInfo>>

    /**
     * The paging parameter is named pageNum, matching the query key
     * MemberApi.getUmeRechargeRecords sends, unlike the pageNo used everywhere else.
     */
    fun getUmeRechargeRecords(braId: String, orderStatus: String, pageNum: Int): Observable<ListData<UmeRechargeRecordInfo>>

    /**
     * Shares MemberConsumeRecordReq with getRechargeRecords and getOrderConsumeRecords, so one
     * request object built for a member can drive all three record lists.
     */
    fun getMemberIntegralRecords(memberConsumeRecordReq: MemberConsumeRecordReq): Observable<MemberIntegralRecordListInfo>

    /**
     * Yields OrderConsumeRecordData, the same payload type that MemberApi.getOrderDealRecords
     * wraps in BaseResp.
     */
    fun getOrderConsumeRecords(memberConsumeRecordReq: MemberConsumeRecordReq): Observable<OrderConsumeRecordData>

    /**
     * Returns a plain List of PermissionBean, while the MemberApi call returns it inside a
     * BaseCommonListResp.
     */
    fun getPermissions(roleId: String): Observable<List<PermissionBean>>

    /**
     * Takes the same AddIntegralConsumeReq used to create an activity in addIntegralActivity, and
     * also yields IntegralConsumeRuleData.
     */
    fun updateIntegralActivityStatus(addIntegralConsumeReq: AddIntegralConsumeReq): Observable<IntegralConsumeRuleData>

    /**
     * Reuses the AddNewerPresentReq type that addNewerPresent takes, but its result is declared as
     * a String.
     */
    fun updateNewerPresentStatus(addNewerPresentReq: AddNewerPresentReq): Observable<String>

    /**
     * Takes a DeleteEventReq like deleteNewerPresent, but yields POSPushRecordInfo, the type the
     * matching MemberApi method declares.
     */
    fun deleteIntegralActivity(deleteEventReq: DeleteEventReq): Observable<POSPushRecordInfo>

    /**
     * Has the same signature as getMemberById, taking a memberId and yielding a MemberInfo.
     */
    fun getMemberDetail(memberId: String): Observable<MemberInfo>

    /**
     * Takes only a merId and yields a single Int, with no paging inputs.
     */
    fun getMemberCount(merId: String): Observable<Int>

    /**
     * Takes a single search string. MemberApi.searchMembers sends it under the phoneOrName key
     * together with merId and plateform, neither of which callers supply here.
     */
    fun searchMembers(phoneOrName: String): Observable<MemberListInfo>

    /**
     * The searchId here is the same key used by getMemberCountByCondition and getPushRecords.
     */
    fun deleteFilterCondition(searchId: String): Observable<String>

    /**
     * The orderNo becomes a path segment in MemberApi.getIntegralOrderDetail rather than a query
     * value.
     */
    fun getIntegralOrderDetail(orderNo: String): Observable<UmeIntegralOrderDetailInfo>

    /**
     * Yields POSPushRecordInfo rows, matching MemberApi.getPosPushRecords, whereas getPushRecords
     * with the same parameters yields PushRecordInfo.
     */
    fun getMemberPushRecords(braId: String, searchId: String, pageNo: Int): Observable<ListData<POSPushRecordInfo>>

    /**
     * Looks up the account by braId alone, and the payload is an IntegralAccountInfo.
     */
    fun getIntegralAccount(braId: String): Observable<IntegralAccountInfo>

    /**
     * Takes no parameter, although MemberApi.getMenuFoods requires a menu query value.
     */
    fun getMenuFoods():Observable<MenuFoodsInfo>

    /**
     * The read counterpart of updateIntegralRule. It is keyed by merId and yields the same
     * IntegralRuleInfo type that updateIntegralRule sends.
     */
    fun getIntegralRule(merId: String):Observable<IntegralRuleInfo>

    /**
     * Takes the same AddIntegralRequest as addIntegral and, like it, yields a Boolean.
     */
    fun changeIntegralAndCheckPermission(addIntegralRequest: AddIntegralRequest): Observable<Boolean>

    /**
     * Pages by pageNo only and yields a MutableList directly, mirroring
     * MemberApi.getIntegralRecords, which is not wrapped in ListData.
     */
    fun getIntegralRecords(braId: String, pageNo: Int):Observable<MutableList<UmeIntegralStasticsInfo>>
}

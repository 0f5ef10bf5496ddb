/*
 * Implements the member-center repository interface by passing each call to a second repository
 * held in shopInfoRepository and reshaping the Rx stream that call returns. Most methods pass
 * their arguments through unchanged and apply the imported convert extension, aliased
 * unwrapBaseResp, so that callers get an Observable of the declared payload type. Three list
 * lookups use baseCommonListConvert instead, one method uses convertBoolean, and updateMemberPhone
 * returns the repository's stream unchanged. The only state is that one repository reference, and
 * it must be assigned before any method runs.
 */
package com.braranor.memberCenter.di

import com.braranor.baselibrary.binding.baseCommonListConvert as unwrapBaseCommonList
import com.braranor.baselibrary.binding.convert as unwrapBaseResp
import com.braranor.baselibrary.binding.convertBoolean as unwrapBooleanResp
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
import com.braranor.memberCenter.data.repository.MemberRepository as ShopInfoRepository
import com.braranor.memberCenter.repository.MemberRepository
import rx.Observable

/**
 * Two types share the simple name MemberRepository. The one implemented here comes from the
 * repository package. The one this class calls comes from data.repository and is imported under
 * the alias ShopInfoRepository, which keeps the two apart in this file.
 */
class MemberCenterServiceImpl : MemberRepository {
    /**
     * Because the field is lateinit, it has no value until code outside this class assigns it.
     * Calling any method before that throws UninitializedPropertyAccessException before any
     * repository call is made. Every method reads the field at call time, so reassigning it
     * affects only later calls.
     */
    lateinit var shopInfoRepository: ShopInfoRepository

    /**
     * The searchId goes to deleteSearch, and the emitted String is whatever payload the convert
     * step takes from that response.
     */
    override fun deleteMember(searchId: String): Observable<String> {
        return shopInfoRepository.deleteSearch(searchId).unwrapBaseResp()
    }

    /**
     * This method and deleteIntegralActivity take the same DeleteEventReq type but are routed
     * differently: deleteEvent here yields a String, while queryDeleteEvent yields a
     * POSPushRecordInfo.
     */
    override fun deleteNewerPresent(deleteEventReq: DeleteEventReq): Observable<String> {
        return shopInfoRepository.deleteEvent(deleteEventReq).unwrapBaseResp()
    }

    override fun deleteIntegralActivity(deleteEventReq: DeleteEventReq): Observable<POSPushRecordInfo> {
        return shopInfoRepository.queryDeleteEvent(deleteEventReq).unwrapBaseResp()
    }

    /**
     * The page number is passed through as given, with no check for range or sign, so the caller
     * must use whatever numbering the repository expects. The result arrives wrapped in ListData.
     */
    override fun getFilterConditions(braId: String, platform: String, page: Int): Observable<ListData<AddFilterConditionReq>> {
        return shopInfoRepository.getFilterConditions(braId, platform, page).unwrapBaseResp()
    }

    override fun getNewerPresentEffects(braId: String, packId: String, page: Int): Observable<ListData<NewerPresentEffectInfo>> {
        return shopInfoRepository.getNewerPresentEffects(braId, packId, page).unwrapBaseResp()
    }

    /**
     * The activityDeductionId goes to getActivityEffects as its second argument, in the same order
     * it arrives.
     */
    override fun getIntegralDeductionSummaries(braId: String, activityDeductionId: String, page: Int): Observable<ListData<IntegralActivityEffectInfo>> {
        return shopInfoRepository.getActivityEffects(braId, activityDeductionId, page).unwrapBaseResp()
    }

    override fun getPushRecords(braId: String, searchId: String, page: Int): Observable<ListData<PushRecordInfo>> {
        return shopInfoRepository.getPushRecords(braId, searchId, page).unwrapBaseResp()
    }

    /**
     * The emitted SmsChargeReq is the same type that addSmsRecord accepts, so a caller can pass
     * one to the other. This class never chains the two itself.
     */
    override fun saveMemberPush(pushMsgReq: PushMsgReq): Observable<SmsChargeReq> {
        return shopInfoRepository.pushMessage(pushMsgReq).unwrapBaseResp()
    }

    override fun addSmsRecord(smsChargeReq: SmsChargeReq): Observable<Int> {
        return shopInfoRepository.sendSmsCharge(smsChargeReq).unwrapBaseResp()
    }

    /**
     * Routing is crossed relative to the method names. addNewerPresent calls updateNewerPresent,
     * while updateNewerPresentStatus calls addNewerPresent. Keep this mapping if either side is
     * renamed.
     */
    override fun addNewerPresent(addNewerPresentReq: AddNewerPresentReq): Observable<IntegralConsumeRuleData> {
        return shopInfoRepository.updateNewerPresent(addNewerPresentReq).unwrapBaseResp()
    }

    /**
     * This follows the same crossed pattern as the newer-present pair: addIntegralActivity calls
     * updateIntegralConsume, and updateIntegralActivityStatus calls addIntegralConsume.
     */
    override fun addIntegralActivity(addNewerPresentReq: AddIntegralConsumeReq): Observable<IntegralConsumeRuleData> {
        return shopInfoRepository.updateIntegralConsume(addNewerPresentReq).unwrapBaseResp()
    }

    /**
     * Unlike most paged lookups here, the result is not wrapped in ListData. The page goes to
     * getIntegralConsumeRules as given.
     */
    override fun getIntegralActivityList(braId: String, page: Int): Observable<IntegralConsumeRuleData> {
        return shopInfoRepository.getIntegralConsumeRules(braId, page).unwrapBaseResp()
    }

    /**
     * Both integral-activity writes emit IntegralConsumeRuleData, so callers can treat the create
     * and status results the same way.
     */
    override fun updateIntegralActivityStatus(addIntegralConsumeReq: AddIntegralConsumeReq)
            : Observable<IntegralConsumeRuleData> {
        return shopInfoRepository.addIntegralConsume(addIntegralConsumeReq).unwrapBaseResp()
    }

    override fun getMemberCountByCondition(searchId: String): Observable<Int> {
        return shopInfoRepository.getSearchCount(searchId).unwrapBaseResp()
    }

    /**
     * This call takes no arguments, so the result does not depend on any id supplied by the
     * caller.
     */
    override fun getMenuFoods(): Observable<MenuFoodsInfo> {
        return shopInfoRepository.getMenuFoods().unwrapBaseResp()
    }

    override fun saveFilterCondition(addFilterConditionReq: AddFilterConditionReq): Observable<String> {
        return shopInfoRepository.addFilterCondition(addFilterConditionReq).unwrapBaseResp()
    }

    /**
     * The String emitted here comes from addNewerPresent, the same repository call whose name
     * matches the other method in this pair.
     */
    override fun updateNewerPresentStatus(addNewerPresentReq: AddNewerPresentReq): Observable<String> {
        return shopInfoRepository.addNewerPresent(addNewerPresentReq).unwrapBaseResp()
    }


    override fun getNewerPresentPacks(braId: String, packType: String, page: Int): Observable<NewerPresentInfoData> {
        return shopInfoRepository.getNewerPresents(braId, packType, page).unwrapBaseResp()
    }

    /**
     * The result is declared as a MutableList rather than a ListData, so no paging wrapper is
     * visible to callers even though a page is passed.
     */
    override fun getIntegralRecords(braId: String, page: Int): Observable<MutableList<UmeIntegralStasticsInfo>> {
        return shopInfoRepository.getIntegralStatistics(braId, page).unwrapBaseResp()
    }

    override fun getIntegralOrderDetail(orderNo: String): Observable<UmeIntegralOrderDetailInfo> {
        return shopInfoRepository.getIntegralOrderDetail(orderNo).unwrapBaseResp()
    }

    override fun commitIntegralCharge(integralChargeReq: IntegralChargeReq): Observable<IntegralChargeCommitOrderInfo> {
        return shopInfoRepository.chargeIntegral(integralChargeReq).unwrapBaseResp()
    }

    /**
     * The orderStatus filter and page go to getRechargeRecordsByStatus in the order received.
     * Member-level recharge records use getRechargeRecords with a request object instead.
     */
    override fun getUmeRechargeRecords(braId: String, orderStatus: String, page: Int): Observable<ListData<UmeRechargeRecordInfo>> {
        return shopInfoRepository.getRechargeRecordsByStatus(braId, orderStatus, page).unwrapBaseResp()
    }

    override fun getIntegralAccount(braId: String): Observable<IntegralAccountInfo> {
        return shopInfoRepository.getIntegralAccount(braId).unwrapBaseResp()
    }

    /**
     * The additions and the history lookup below take identical arguments and emit the same type.
     * They differ only in the repository call used: getExchangeMsgRecords versus
     * getExchangeMsgHistory.
     */
    override fun getSmsAddRecords(braId: String, platform: String, page: Int): Observable<ListData<ExchangeMsgRecordInfo>> {
        return shopInfoRepository.getExchangeMsgRecords(braId, platform, page).unwrapBaseResp()
    }

    override fun getSmsSubRecords(braId: String, platform: String, page: Int): Observable<ListData<ExchangeMsgRecordInfo>> {
        return shopInfoRepository.getExchangeMsgHistory(braId, platform, page).unwrapBaseResp()
    }

    override fun getCurrentSmsRecord(braId: String, platform: String): Observable<Int> {
        return shopInfoRepository.getExchangeCount(braId, platform).unwrapBaseResp()
    }

    /**
     * The arguments are forwarded in the order runStatus, page, plateform, which matches this
     * signature, so reordering parameters here means changing the call too.
     */
    override fun getCouponList(runStatus: String, page: Int, plateform: String): Observable<CouponListRsp> {
        return shopInfoRepository.getCoupons(runStatus, page, plateform).unwrapBaseResp()
    }

    override fun addCoupon(couponReq: CouponReq): Observable<String> {
        return shopInfoRepository.saveCoupon(couponReq).unwrapBaseResp()
    }

    /**
     * The couponId is sent to invalidateCoupon, and the method emits the String that call yields.
     */
    override fun cancelPackageOrder(couponId: String): Observable<String> {
        return shopInfoRepository.invalidateCoupon(couponId).unwrapBaseResp()
    }

    /**
     * This search is unpaged and takes a phone-or-name string, whereas getMemberList below pages
     * through results by mobile number alone.
     */
    override fun searchMembers(phoneOrName: String): Observable<MemberListInfo> {
        return shopInfoRepository.searchMembersByPhoneOrName(phoneOrName).unwrapBaseResp()
    }

    /**
     * The MemberReq is sent through queryMember, and the MemberInfo that call yields is emitted.
     */
    override fun addMember(memberReq: MemberReq): Observable<MemberInfo> {
        return shopInfoRepository.queryMember(memberReq).unwrapBaseResp()
    }

    override fun getMemberGrades(): Observable<List<MemberGradeInfo>> {
        return shopInfoRepository.getMemberGrades().unwrapBaseResp()
    }

    override fun getMemberById(memberId: String): Observable<MemberInfo> {
        return shopInfoRepository.getMemberById(memberId).unwrapBaseResp()
    }

    /**
     * The memberId goes to getMemberPoints, so the emitted Int is the value that call yields.
     */
    override fun getMemberCount(memberId: String): Observable<Int> {
        return shopInfoRepository.getMemberPoints(memberId).unwrapBaseResp()
    }

    override fun getMemberList(mobileNumber: String, page: Int): Observable<MemberListInfo> {
        return shopInfoRepository.searchMembersByMobile(mobileNumber, page).unwrapBaseResp()
    }

    /**
     * Both the id and the grade object are forwarded to saveMemberGrade. Nothing here checks that
     * the id matches the object.
     */
    override fun updateMemberGradeInfo(memberGradeId: String, memberGradeInfo: MemberGradeInfo): Observable<String> {
        return shopInfoRepository.saveMemberGrade(memberGradeId, memberGradeInfo).unwrapBaseResp()
    }

    override fun getIntegralRule(merId: String): Observable<IntegralRuleInfo> {
        return shopInfoRepository.getIntegralRule(merId).unwrapBaseResp()
    }

    override fun updateIntegralRule(integralRuleInfo: IntegralRuleInfo): Observable<String> {
        return shopInfoRepository.saveIntegralRule(integralRuleInfo).unwrapBaseResp()
    }

    override fun getRechargeRecords(memberConsumeRecordReq: MemberConsumeRecordReq): Observable<RechargeRecordData> {
        return shopInfoRepository.getRechargeRecords(memberConsumeRecordReq).unwrapBaseResp()
    }

    override fun getOrderConsumeRecords(memberConsumeRecordReq: MemberConsumeRecordReq): Observable<OrderConsumeRecordData> {
        return shopInfoRepository.getOrderConsumeRecords(memberConsumeRecordReq).unwrapBaseResp()
    }

    /**
     * This lookup is keyed by member number through getMemberByNumber, while getMemberById above
     * is keyed by member id. Both emit MemberInfo.
     */
    override fun getMemberDetail(memberNumber: String): Observable<MemberInfo> {
        return shopInfoRepository.getMemberByNumber(memberNumber).unwrapBaseResp()
    }

    override fun getMainPackages(): Observable<List<MainPackageInnerInfo>> {
        return shopInfoRepository.getMainPackageList().unwrapBaseResp()
    }

    override fun commitMainPackageOrder(commitMainPackageReq: CommitMainPackageReq): Observable<String> {
        return shopInfoRepository.commitMainPackage(commitMainPackageReq).unwrapBaseResp()
    }

    /**
     * The merchant id, number and area code are passed to checkPhone in the same order.
     */
    override fun checkPhoneRegistration(merId: String, mobileNumber: String, phoneAreaCode: String): Observable<CheckPhoneInfo> {
        return shopInfoRepository.checkPhone(merId, mobileNumber, phoneAreaCode).unwrapBaseResp()
    }

    override fun updateMemberGrade(updateMemberGradeReq: UpdateMemberGradeReq): Observable<String> {
        return shopInfoRepository.updateMemberGrade(updateMemberGradeReq).unwrapBaseResp()
    }

    override fun sendVerificationCode(memberPhoneCodeReq: MemberPhoneCodeReq): Observable<VerificationInfo> {
        return shopInfoRepository.requestPhoneVerificationCode(memberPhoneCodeReq).unwrapBaseResp()
    }

    override fun getPackageOrders(braId: String, payStatus: String): Observable<PackageOrderListReq> {
        return shopInfoRepository.getPackageOrders(braId, payStatus).unwrapBaseResp()
    }

    /**
     * The orderNum is sent to cancelOrder, and the String that call yields is emitted.
     */
    override fun deleteFilterCondition(orderNum: String): Observable<String> {
        return shopInfoRepository.cancelOrder(orderNum).unwrapBaseResp()
    }

    /**
     * The result has the same PackageOrderListReq type that getPackageOrders emits, so both can be
     * handled by the same code.
     */
    override fun redeemIntegral(redeemRequest: RedeemRequest): Observable<PackageOrderListReq> {
        return shopInfoRepository.redeemPackage(redeemRequest).unwrapBaseResp()
    }

    override fun getMemberIntegralRecords(memberConsumeRecordReq: MemberConsumeRecordReq): Observable<MemberIntegralRecordListInfo> {
        return shopInfoRepository.getIntegralRecords(memberConsumeRecordReq).unwrapBaseResp()
    }

    /**
     * This method and the next two use baseCommonListConvert rather than convert, and each emits a
     * plain List of items.
     */
    override fun getPermissions(roleId: String): Observable<List<PermissionBean>> {
        return shopInfoRepository.getPermissions(roleId).unwrapBaseCommonList()
    }

    override fun getCategories(): Observable<List<CategoryInfo>> {
        return shopInfoRepository.getCategories().unwrapBaseCommonList()
    }

    override fun getProductList(productListReq: ProductListReq): Observable<List<ProductInfo>> {
        return shopInfoRepository.getProducts(productListReq).unwrapBaseCommonList()
    }

    /**
     * This method and the next both take an AddIntegralRequest and emit a Boolean. Here the
     * Boolean comes through convert applied to addIntegral's response.
     */
    override fun addIntegral(request: AddIntegralRequest): Observable<Boolean> {
        return shopInfoRepository.addIntegral(request).unwrapBaseResp()
    }

    /**
     * The stream from verifyAddIntegral goes through convertBoolean, a separate helper from
     * convert. Switching the two helpers could change how the emitted Boolean is produced.
     */
    override fun changeIntegralAndCheckPermission(request: AddIntegralRequest): Observable<Boolean> {
        return shopInfoRepository.verifyAddIntegral(request).unwrapBooleanResp()
    }

    /**
     * No conversion is applied. The caller receives the repository's Observable of
     * BaseResp<ProductInfo> exactly as returned and must read the BaseResp itself.
     */
    override fun updateMemberPhone(request: ModifyPhoneRequest): Observable<BaseResp<ProductInfo>> {
        return shopInfoRepository.modifyPhone(request)
    }

    /**
     * This takes the same three arguments as getPushRecords but calls getPosPushRecords, and it
     * emits POSPushRecordInfo entries in a ListData.
     */
    override fun getMemberPushRecords(braId: String, searchId: String, page: Int)
            : Observable<ListData<POSPushRecordInfo>> {
        return shopInfoRepository.getPosPushRecords(braId, searchId, page)
                .unwrapBaseResp()
    }
}

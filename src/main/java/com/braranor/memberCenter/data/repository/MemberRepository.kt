/*
 * Gives the member-center screens one entry point to the remote member service. A single MemberApi
 * proxy is built from the shared ApiClient when the repository is constructed, and each method
 * hands its arguments to one call on that proxy. Before the hand-off, some methods unpack fields
 * from a request object or add a page size. A few also read the merchant or branch id from
 * SharedPrefs, or pick a platform tag from the app's catering mode, at the moment they are called,
 * so those values must already be stored. Nothing is subscribed here, and the proxy is the only
 * state the methods share.
 */
package com.braranor.memberCenter.data.repository

import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.net.ApiClient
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
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.data.protocol.UmeIntegralOrderDetailInfo
import com.braranor.baselibrary.data.protocol.VerificationInfo
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.data.api.MemberApi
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
 * Thin wrapper over MemberApi. Each method forwards its arguments and returns the service's Observable
 * unchanged, with no caching, retry or error handling in this class. Paged calls fix the page size
 * at 20 unless noted.
 */
class MemberRepository {

    /**
     * createService is called once for each MemberRepository instance, during construction, and
     * every method below goes through this one proxy. Building another repository calls
     * createService again.
     */
    private val techManApiService = ApiClient.instance
        .createService(MemberApi::class.java)

    /**
     * 添加会员
     */
    fun queryMember(memberReq: MemberReq): Observable<BaseResp<MemberInfo>> {
        return techManApiService.addMember(memberReq)
    }

    /**
     * 查询所有会员等级
     */
    fun getMemberGrades(): Observable<BaseResp<List<MemberGradeInfo>>> {
        return techManApiService.getMemberGrades()
    }

    /**
     * 获取会员信息
     */
    fun getMemberById(memberId: String): Observable<BaseResp<MemberInfo>> {
        return techManApiService.getMemberById(memberId)
    }

    /**
     * 获取会员信息
     */
    fun getMemberByNumber(memberNumber: String): Observable<BaseResp<MemberInfo>> {
        return techManApiService.getMemberByNumber(memberNumber)
    }

    /**
     * 获取会员积分
     */
    fun getMemberPoints(memberId: String): Observable<BaseResp<Int>> {
        return techManApiService.deleteMember(memberId)
    }

    /**
     * 根据手机号查会员，手机号为空时获取会员列表
     */
    fun searchMembersByMobile(
        mobileNumber: String,
        pageNo: Int
    ): Observable<BaseResp<MemberListInfo>> {
        // The platform tag follows the app-wide mode, read on every call: "fnbqrcode" in catering
        // mode, "umepos" otherwise. searchMembersByPhoneOrName repeats this exact choice, so the
        // two must change together.
        val platform = if (BaseApplication.context.isCateringMode) {
            "fnbqrcode"
        } else {
            "umepos"
        }
        // An empty mobileNumber switches to list mode, where the merchant's members are paged
        // through getMemberList instead of being searched. For example, "" with pageNo 2 asks for
        // page 2 with 20 per page. A non-empty number goes to searchMembersByMobile with the same
        // page, size and platform.
        return if (mobileNumber.isEmpty())
            techManApiService.getMemberList(
                SharedPrefs.getString("SP_MERID"),
                pageNo,
                20,
                platform
            ) else
            techManApiService.searchMembersByMobile(
                mobileNumber,
                SharedPrefs.getString("SP_MERID"),
                pageNo,
                20,
                platform
            )
    }

    /**
     * 根据会员名字或手机号查会员
     */
    fun searchMembersByPhoneOrName(phoneOrName: String): Observable<BaseResp<MemberListInfo>> {
        val platform = if (BaseApplication.context.isCateringMode) {
            "fnbqrcode"
        } else {
            "umepos"
        }
        // Unlike searchMembersByMobile, this search sends no page number or page size. The
        // merchant id is read from the SP_MERID key at call time, not passed in by the caller.
        return techManApiService.searchMembers(
            SharedPrefs.getString("SP_MERID"),
            phoneOrName,
            platform
        )
    }

    /**
     * 修改会员等级信息
     */
    fun saveMemberGrade(
        memberGradeId: String, memberGradeInfo: MemberGradeInfo
    ): Observable<BaseResp<String>> {
        // The grade id is sent separately from the grade body, and the body is passed as given.
        // Any id inside memberGradeInfo is not compared with memberGradeId here.
        return techManApiService.updateMemberGradeInfo(
            memberGradeId, memberGradeInfo
        )
    }

    /**
     * 获取会员积分规则
     */
    fun getIntegralRule(
        merId: String
    ): Observable<BaseResp<IntegralRuleInfo>> {
        // Here the caller supplies the merchant id instead of it being read from SharedPrefs.
        return techManApiService.getIntegralRule(merId)
    }

    /**
     * 修改会员积分规则
     */
    fun saveIntegralRule(
        integralRuleInfo: IntegralRuleInfo
    ): Observable<BaseResp<String>> {
        return techManApiService.updateIntegralRule(
            integralRuleInfo
        )
    }

    /**
     * 充值记录
     */
    fun getRechargeRecords(
        memberConsumeRecordReq: MemberConsumeRecordReq
    ): Observable<BaseResp<RechargeRecordData>> {
        // Only braId, memberId, merId and pageNo are read from the request, and any other fields
        // it carries are not sent. getOrderConsumeRecords and getIntegralRecords unpack the same
        // four fields, so a new filter field has to be added to all three calls.
        return techManApiService.getRechargeRecords(
            memberConsumeRecordReq.braId, memberConsumeRecordReq.memberId,
            memberConsumeRecordReq.merId,
            memberConsumeRecordReq.pageNo, 20
        )
    }

    /**
     * 消费记录
     */
    fun getOrderConsumeRecords(
        memberConsumeRecordReq: MemberConsumeRecordReq
    ): Observable<BaseResp<OrderConsumeRecordData>> {
        // This call has the same argument order and fixed page size as getRechargeRecords but
        // reaches the order deal endpoint, so one MemberConsumeRecordReq can drive both record
        // lists.
        return techManApiService.getOrderDealRecords(
            memberConsumeRecordReq.braId,
            memberConsumeRecordReq.memberId,
            memberConsumeRecordReq.merId,
            memberConsumeRecordReq.pageNo,
            20
        )
    }

    /**
     * 积分使用和赠送记录
     */
    fun getIntegralRecords(
        memberConsumeRecordReq: MemberConsumeRecordReq
    ): Observable<BaseResp<MemberIntegralRecordListInfo>> {
        // This is the third record list fed from the same MemberConsumeRecordReq, so a screen can
        // page through recharge, order and integral history with one request object.
        return techManApiService.getMemberIntegralRecords(
            memberConsumeRecordReq.braId, memberConsumeRecordReq.memberId,
            memberConsumeRecordReq.merId, memberConsumeRecordReq.pageNo, 20
        )
    }


    /**
     * 套餐明细
     */
    fun getMainPackageList(): Observable<BaseResp<List<MainPackageInnerInfo>>> {
        // This reads the SharedPrefs key SP_BARID, not the SP_MERID used by the member searches.
        // The package list therefore depends on a different stored value.
        return techManApiService.getMainPackages(
            SharedPrefs.getString("SP_BARID")
        )
    }

    /**
     * 套餐提交
     */
    fun commitMainPackage(commitMainPackageReq: CommitMainPackageReq): Observable<BaseResp<String>> {
        return techManApiService.commitMainPackageOrder(
            commitMainPackageReq
        )
    }

    /**
     * 检查手机是否已经注册
     */
    fun checkPhone(
        merId: String,
        mobileNumber: String,
        phoneAreaCode: String
    ): Observable<BaseResp<CheckPhoneInfo>> {
        // All three values go to the server as given, with no trimming or format check here. Any
        // normalising of the number or area code is left to the caller.
        return techManApiService.checkPhoneRegistration(
            merId, mobileNumber, phoneAreaCode
        )
    }

    /**
     * 更新会员相关信息
     */
    fun updateMemberGrade(updateMemberGradeReq: UpdateMemberGradeReq): Observable<BaseResp<String>> {
        return techManApiService.updateMemberGrade(
            updateMemberGradeReq
        )
    }


    /**
     * 发送验证码
     */
    fun requestPhoneVerificationCode(memberPhoneCodeReq: MemberPhoneCodeReq): Observable<BaseResp<VerificationInfo>> {
        return techManApiService.sendVerificationCode(
            memberPhoneCodeReq
        )
    }


    /**
     * 获取套餐订单列表
     */
    fun getPackageOrders(
        braId: String,
        payStatus: String
    ): Observable<BaseResp<PackageOrderListReq>> {
        // Unlike most list calls in this class, no page number or page size is sent. payStatus is
        // passed through unchanged as the filter.
        return techManApiService.getPackageOrders(
            braId,
            payStatus
        )
    }


    /**
     * 取消订单
     */
    fun cancelOrder(
        orderNum: String
    ): Observable<BaseResp<String>> {
        return techManApiService.cancelPackageOrder(
            orderNum
        )
    }

    /**
     * 使用套餐
     */
    fun redeemPackage(
        redeemRequest: RedeemRequest
    ): Observable<BaseResp<PackageOrderListReq>> {
        return techManApiService.redeemIntegral(
            redeemRequest
        )
    }

    /**
     * 获取优惠券
     */
    fun getCoupons(
        runStatus: String,
        pageNo: Int,
        plateform: String
    ): Observable<BaseResp<CouponListRsp>> {
        // The first argument comes from runStatus: "end" maps to "invalid" and any other value
        // maps to "valid". runStatus itself is sent as well. The size 20 comes before pageNo here,
        // so runStatus "end" on page 3 becomes getCouponList("invalid", "end", 20, 3, plateform).
        return techManApiService.getCouponList(
            if (runStatus == "end") "invalid" else "valid", runStatus, 20, pageNo, plateform
        )
    }

    /**
     * 创建优惠券
     */
    fun saveCoupon(couponReq: CouponReq): Observable<BaseResp<String>> {
        return techManApiService.addCoupon(couponReq)
    }

    /**
     * 失效优惠券
     */
    fun invalidateCoupon(couponId: String): Observable<BaseResp<String>> {
        return techManApiService.invalidateCoupon(couponId)
    }

    /**
     * 所有商品
     */
    fun getMenuFoods(): Observable<BaseResp<MenuFoodsInfo>> {
        // The literal "all" is the only filter ever sent, so this repository offers no way to
        // fetch part of the menu.
        return techManApiService.getMenuFoods("all")
    }

    /**
     * 权限获取
     */
    fun getPermissions(roleId: String): Observable<BaseCommonListResp<PermissionBean>> {
        // This call, getCategories and getProducts return BaseCommonListResp instead of BaseResp,
        // so callers unwrap a different envelope for these three.
        return techManApiService.getPermissions(roleId)
    }

    /**
     * 所有分类
     */
    fun getCategories(): Observable<BaseCommonListResp<CategoryInfo>> {
        return techManApiService.getCategories()
    }

    /**
     * 所有商品
     */
    fun getProducts(productListReq: ProductListReq): Observable<BaseCommonListResp<ProductInfo>> {
        // The four filter fields are copied from the request in order, and the page size 20 comes
        // last, after goodsStatus.
        return techManApiService.getGoodsList(
            productListReq.categoryId,
            productListReq.keyWord,
            productListReq.pageNo,
            productListReq.goodsStatus,
            20
        )
    }

    /**
     * 添加会员积分
     */
    fun verifyAddIntegral(
        request: AddIntegralRequest
    ): Observable<BaseResp<String>> {
        // verifyAddIntegral and addIntegral take the same AddIntegralRequest. This one reaches the
        // endpoint that also checks permission and answers with a String, while addIntegral
        // answers with a Boolean. Whether and in what order to call them is left to the caller.
        return techManApiService.changeIntegralAndCheckPermission(
            request
        )
    }

    /**
     * 添加会员积分
     */
    fun addIntegral(
        request: AddIntegralRequest
    ): Observable<BaseResp<Boolean>> {
        // Same request object as verifyAddIntegral, but a different endpoint and a Boolean result.
        return techManApiService.addIntegral(
            request
        )
    }

    /**
     * 修改手机号
     */
    fun modifyPhone(
        request: ModifyPhoneRequest
    ): Observable<BaseResp<ProductInfo>> {
        return techManApiService.updateMemberPhone(
            request
        )
    }

    /**
     * 获取短信剩余条数
     */
    fun getExchangeCount(
        braId: String, platform: String
    ): Observable<BaseResp<Int>> {
        // Answers with the SMS count as a bare Int. Here platform is supplied by the caller
        // instead of being derived from catering mode as in the member searches.
        return techManApiService.getCurrentSmsRecord(
            braId, platform
        )
    }


    /**
     * 获取短信增加记录
     */
    fun getExchangeMsgRecords(
        braId: String, platform: String, pageNo: Int
    ): Observable<BaseResp<ListData<ExchangeMsgRecordInfo>>> {
        // Additions and deductions use separate endpoints with identical arguments and result
        // type, so a screen picks the list by picking the method.
        return techManApiService.getSmsAddRecords(
            braId, platform, pageNo, 20
        )
    }


    /**
     * 获取短信扣减记录
     */
    fun getExchangeMsgHistory(
        braId: String, platform: String, pageNo: Int
    ): Observable<BaseResp<ListData<ExchangeMsgRecordInfo>>> {
        return techManApiService.getSmsSubRecords(
            braId, platform, pageNo, 20
        )
    }

    /**
     * 获取充值记录
     */
    fun getRechargeRecordsByStatus(
        braId: String, orderStatus: String, pageNo: Int
    ): Observable<BaseResp<ListData<UmeRechargeRecordInfo>>> {
        // orderStatus is sent unchanged as the filter.
        return techManApiService.getUmeRechargeRecords(
            braId, orderStatus, pageNo, 20
        )
    }

    /**
     * Ume积分账户信息
     */
    fun getIntegralAccount(
        braId: String
    ): Observable<BaseResp<IntegralAccountInfo>> {
        return techManApiService.getIntegralAccount(
            braId
        )
    }

    /**
     * Ume积分充值
     */
    fun chargeIntegral(
        integralChargeReq: IntegralChargeReq
    ): Observable<BaseResp<IntegralChargeCommitOrderInfo>> {
        // The whole IntegralChargeReq is passed on, and the server's order info comes back in the
        // response.
        return techManApiService.commitIntegralCharge(
            integralChargeReq
        )
    }

    /**
     * 获取UME 积分充值详情信息
     */
    fun getIntegralOrderDetail(
        orderNo: String
    ): Observable<BaseResp<UmeIntegralOrderDetailInfo>> {
        return techManApiService.getIntegralOrderDetail(
            orderNo
        )
    }

    /**
     * 获取UME 积分统计
     */
    fun getIntegralStatistics(
        braId: String, pageNo: Int
    ): Observable<BaseResp<MutableList<UmeIntegralStasticsInfo>>> {
        // The result is a bare MutableList, not the ListData wrapper used by the other paged calls
        // in this class.
        return techManApiService.getIntegralRecords(
            braId, pageNo, 20
        )
    }


    /**
     * 获取新人有礼列表数据
     */
    fun getNewerPresents(
        braId: String, packType: String, pageNo: Int
    ): Observable<BaseResp<NewerPresentInfoData>> {
        // packType is passed unchanged and selects which kind of pack the page lists.
        return techManApiService.getNewerPresentPacks(
            braId, packType, pageNo, 20
        )
    }

    fun addNewerPresent(
        addNewerPresentReq: AddNewerPresentReq
    ): Observable<BaseResp<String>> {
        // The AddNewerPresentReq type used here to create a pack is also sent by
        // updateNewerPresent to change its status.
        return techManApiService.addNewerPresent(
            addNewerPresentReq
        )
    }


    fun addFilterCondition(
        addFilterConditionReq: AddFilterConditionReq
    ): Observable<BaseResp<String>> {
        // Stores a member filter condition. getFilterConditions pages conditions back in this same
        // AddFilterConditionReq type.
        return techManApiService.saveFilterCondition(
            addFilterConditionReq
        )
    }


    fun getFilterConditions(
        braId: String, platform: String, pageNo: Int
    ): Observable<BaseResp<ListData<AddFilterConditionReq>>> {
        // The items come back as AddFilterConditionReq, so one type serves for both saving and
        // listing conditions.
        return techManApiService.getFilterConditions(
            braId, platform, pageNo, 20
        )
    }

    fun getSearchCount(
        searchId: String
    ): Observable<BaseResp<Int>> {
        // searchId names one saved filter condition. The same id is used to count its members
        // here, to delete it in deleteSearch, and to list pushes in getPushRecords and
        // getPosPushRecords.
        return techManApiService.getMemberCountByCondition(
            searchId
        )
    }

    fun addIntegralConsume(
        addIntegralConsumeReq: AddIntegralConsumeReq
    ): Observable<BaseResp<IntegralConsumeRuleData>> {
        // Integral consume rules are stored as integral activities, and creating, listing and
        // updating them all answer with IntegralConsumeRuleData.
        return techManApiService.addIntegralActivity(
             addIntegralConsumeReq
        )
    }

    fun getIntegralConsumeRules(
        braId: String, pageNo: Int
    ): Observable<BaseResp<IntegralConsumeRuleData>> {
        // The list comes back in the same IntegralConsumeRuleData type that the add and update
        // calls return.
        return techManApiService.getIntegralActivityList(
            braId, pageNo, 20
        )
    }

    fun updateIntegralConsume(
        addIntegralConsumeReq: AddIntegralConsumeReq
    ): Observable<BaseResp<IntegralConsumeRuleData>> {
        // Reuses the creation request type for the status change, so the caller sends an
        // AddIntegralConsumeReq carrying the new status.
        return techManApiService.updateIntegralActivityStatus(
            addIntegralConsumeReq
        )
    }

    fun updateNewerPresent(
        addNewerPresentReq: AddNewerPresentReq
    ): Observable<BaseResp<IntegralConsumeRuleData>> {
        // Sends the same request type used to create a pack to the status endpoint, and answers in
        // the integral consume rule type.
        return techManApiService.updateNewerPresentStatus(
            addNewerPresentReq
        )
    }


    fun sendSmsCharge(
        smsChargeReq: SmsChargeReq
    ): Observable<BaseResp<Int>> {
        // The SMS charge request is passed as given, and the answer is a bare Int.
        return techManApiService.addSmsRecord(
            smsChargeReq
        )
    }

    fun pushMessage(
        pushMsgReq: PushMsgReq
    ): Observable<BaseResp<SmsChargeReq>> {
        // Saves a member push. The answer's payload is typed as SmsChargeReq.
        return techManApiService.saveMemberPush(
            pushMsgReq
        )
    }


    fun getPushRecords(
        braId: String, searchId: String, pageNo: Int
    ): Observable<BaseResp<ListData<PushRecordInfo>>> {
        // Pushes are looked up by branch and by the searchId of the filter condition they were
        // sent to.
        return techManApiService.getMemberPushRecords(
            braId, searchId, pageNo, 20
        )
    }


    fun getNewerPresentEffects(
        braId: String, packId: String, pageNo: Int
    ): Observable<BaseResp<ListData<NewerPresentEffectInfo>>> {
        // Results are paged per pack id within a branch.
        return techManApiService.getNewerPresentEffects(
            braId, packId, pageNo, 20
        )
    }

    fun getActivityEffects(
        braId: String, activityDeductionId: String, pageNo: Int
    ): Observable<BaseResp<ListData<IntegralActivityEffectInfo>>> {
        // activityDeductionId selects the integral activity whose deduction summaries are paged
        // here.
        return techManApiService.getIntegralDeductionSummaries(
            braId, activityDeductionId, pageNo, 20
        )
    }
    fun getPosPushRecords(
        braId: String, searchId: String, pageNo: Int
    ): Observable<BaseResp<ListData<POSPushRecordInfo>>> {
        // The page size here is 10, not the 20 used everywhere else in this class, so callers
        // paging these records count pages of 10.
        return techManApiService.getPosPushRecords(
            braId, searchId, pageNo, 10
        )
    }
    fun deleteEvent(
        deleteEventReq: DeleteEventReq
    ): Observable<BaseResp<String>> {
        // deleteEvent and queryDeleteEvent take the same DeleteEventReq. This one goes to the
        // newer-present delete endpoint.
        return techManApiService.deleteNewerPresent(
            deleteEventReq
        )
    }
    fun queryDeleteEvent(
        deleteEventReq: DeleteEventReq
    ): Observable<BaseResp<POSPushRecordInfo>> {
        // The same request type as deleteEvent goes to the integral activity delete endpoint, so
        // the request alone does not show which kind of event is removed.
        return techManApiService.deleteIntegralActivity(
            deleteEventReq
        )
    }

    fun deleteSearch(
        searchId: String
    ): Observable<BaseResp<String>> {
        // Deletes the saved filter condition named by searchId, the same id that getSearchCount
        // and the push record lists use.
        return techManApiService.deleteFilterCondition(
            searchId
        )
    }

}

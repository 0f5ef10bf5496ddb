/*
 * Drives member list and detail screens: paged member lists, a free-text member search, one
 * member's details, paged consumption and points records, role permissions, and points changes and
 * redemption. Every method first passes one of three BasePresenter guards, then makes a single
 * MemberRepository call and forwards the reply to a MemberDetailView method through a
 * BaseSubscriber tied to lifecycleProvider. loadMembersByNumber and searchMembers both end in
 * showMemberList, so the view cannot tell which query filled it. The presenter holds no state
 * apart from the injected repository.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddIntegralRequest
import com.braranor.memberCenter.data.protocol.MemberConsumeRecordReq
import com.braranor.memberCenter.data.protocol.MemberIntegralRecordListInfo
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordData
import com.braranor.memberCenter.data.protocol.PackageOrderListReq
import com.braranor.memberCenter.data.protocol.RedeemRequest
import com.braranor.memberCenter.presenter.view.MemberDetailView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class MemberPresenter2 : BasePresenter<MemberDetailView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun loadMembersByNumber(mobileNumber: String, pageNumber:Int, showLoading: Boolean) {
        // The caller's showLoading flag goes straight to checkNetworkOptionalHide, and a false
        // return means no request is made.
        if (!checkNetworkOptionalHide(showLoading)) {
            return
        }

        // pageNumber is forwarded unchanged, so the caller keeps track of paging.
        shopInfoService.getMemberList(mobileNumber,pageNumber)
                .executeWithLifecycle(object : BaseSubscriber<MemberListInfo>(view) {
                    override fun onNext(models: MemberListInfo) {
                        super.onNext(models)
                        view.showMemberList(models)
                    }
                }, lifecycleProvider)
    }

    fun searchMembers(phoneOrName: String) {
        // Search sends one phoneOrName string and takes no page argument, unlike
        // loadMembersByNumber.
        if (!showLoading()) {
            return
        }

        shopInfoService.searchMembers(phoneOrName)
                .executeWithLifecycle(object : BaseSubscriber<MemberListInfo>(view) {
                    override fun onNext(models: MemberListInfo) {
                        super.onNext(models)
                        view.showMemberList(models)
                    }
                }, lifecycleProvider)
    }

    fun loadMemberByNumber(memberNumber: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        shopInfoService.getMemberDetail(memberNumber)
                .executeWithLifecycle(object : BaseSubscriber<MemberInfo>(view) {
                    override fun onNext(models: MemberInfo) {
                        super.onNext(models)
                        view.showMemberInfo(models)
                    }
                }, lifecycleProvider)
    }

    fun loadConsumeRecords(memberConsumeRecordReq: MemberConsumeRecordReq) {
        // The flag is true only for the first page: pageNo 1 gives true and pageNo 3 gives false,
        // so later pages are checked with a different argument than the first.
        if (!checkNetworkOptionalHide(memberConsumeRecordReq.pageNo == 1)) {
            return
        }

        shopInfoService.getOrderConsumeRecords(memberConsumeRecordReq)
                .executeWithLifecycle(object : BaseSubscriber<OrderConsumeRecordData>(view) {
                    override fun onNext(models: OrderConsumeRecordData) {
                        super.onNext(models)
                        view.showConsumeRecords(models)
                    }
                }, lifecycleProvider)
    }

    fun loadIntegralRecords(memberConsumeRecordReq: MemberConsumeRecordReq) {
        // Applies the same first-page rule as loadConsumeRecords, with the same request type, but
        // for points records.
        if (!checkNetworkOptionalHide(memberConsumeRecordReq.pageNo == 1)) {
            return
        }

        shopInfoService.getMemberIntegralRecords(memberConsumeRecordReq)
                .executeWithLifecycle(object : BaseSubscriber<MemberIntegralRecordListInfo>(view) {
                    override fun onNext(models: MemberIntegralRecordListInfo) {
                        super.onNext(models)
                        view.showMemberIntegralRecords(models)
                    }
                }, lifecycleProvider)
    }

    fun loadPermissions() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // The role id is read from SharedPrefs under SP_USRROLEID at call time, so a changed
        // stored role is picked up on the next call.
        shopInfoService.getPermissions(SharedPrefs.getString("SP_USRROLEID"))
                .executeWithLifecycle(object : BaseSubscriber<List<PermissionBean>>(view) {
                    override fun onNext(models: List<PermissionBean>) {
                        super.onNext(models)
                        view.showPermissions(models)
                    }
                }, lifecycleProvider)
    }

    fun addIntegral(request: AddIntegralRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // This path calls changeIntegralAndCheckPermission, while submitIntegralRequest calls
        // addIntegral with the same request type; both end in showMemberEmpty.
        shopInfoService.changeIntegralAndCheckPermission(request)
                .executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                    override fun onNext(models: Boolean) {
                        // The Boolean is not read, so a true or a false reply both lead to
                        // showMemberEmpty.
                        super.onNext(models)
                        view.showMemberEmpty()
                    }
                }, lifecycleProvider)
    }

    fun submitIntegralRequest(request: AddIntegralRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        shopInfoService.addIntegral(request)
                .executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                    override fun onNext(models: Boolean) {
                        super.onNext(models)
                        view.showMemberEmpty()
                    }
                }, lifecycleProvider)
    }

    fun redeemIntegral(redeemRequest: RedeemRequest){
        // Redemption is guarded by showLoading() rather than the network check that the other
        // points changes use.
        if (!showLoading()) {
            return
        }

        shopInfoService.redeemIntegral(redeemRequest)
                .executeWithLifecycle(object : BaseSubscriber<PackageOrderListReq>(view) {
                    override fun onNext(models: PackageOrderListReq) {
                        super.onNext(models)
                        // The PackageOrderListReq reply is ignored; the user sees the
                        // modify_integral2_tip2 string resolved through BaseApplication.context.
                        view.showMemberMessage(BaseApplication.context.getString(R.string.modify_integral2_tip2))
                    }
                }, lifecycleProvider)
    }
}

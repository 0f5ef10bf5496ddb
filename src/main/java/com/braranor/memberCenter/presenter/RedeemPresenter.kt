/*
 * Supports a member card picker: it loads a member by number and shows it for selection, and it
 * submits point redemptions. Both calls return without a request when showLoading returns false,
 * and otherwise subscribe to MemberRepository with lifecycleProvider.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.PackageOrderListReq
import com.braranor.memberCenter.data.protocol.RedeemRequest
import com.braranor.memberCenter.presenter.view.MemberCardSelectView
import com.braranor.memberCenter.repository.MemberRepository

class RedeemPresenter : BasePresenter<MemberCardSelectView>() {

    /**
     * lateinit; both methods read it, so it must be assigned before either is called.
     */
    lateinit var shopInfoService: MemberRepository

    fun loadMemberInfo(memberNumber: String) {
        if (!showLoading()) return
        val subscription = shopInfoService.getMemberDetail(memberNumber)
        subscription.executeWithLifecycle(object : BaseSubscriber<MemberInfo>(view) {
            override fun onNext(t: MemberInfo) {
                super.onNext(t)
                view.showMemberSelection(t)
            }
        }, lifecycleProvider)
    }

    fun redeem(redeemRequest: RedeemRequest) {
        if (!showLoading()) return
        val subscription = shopInfoService.redeemIntegral(redeemRequest)
        subscription.executeWithLifecycle(object : BaseSubscriber<PackageOrderListReq>(view) {
            override fun onNext(t: PackageOrderListReq) {
                super.onNext(t)
                // The emitted PackageOrderListReq is not read; the message comes from
                // R.string.redeem_success through the application context and is passed to
                // showMemberSelectionError.
                val string = BaseApplication.context.getString(R.string.redeem_success)
                view.showMemberSelectionError(string)
            }
        }, lifecycleProvider)
    }
}

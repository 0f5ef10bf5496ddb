/*
 * Looks up members for a MemberListView. Two methods fetch a MemberListInfo through getMemberList,
 * and one fetches a single MemberInfo through getMemberDetail. Results reach the view only through
 * a BaseSubscriber tied to lifecycleProvider, and shopInfoService must be set before any call.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.presenter.view.MemberListView
import com.braranor.memberCenter.repository.MemberRepository

class MemberListPresenter : BasePresenter<MemberListView>() {
    lateinit var shopInfoService: MemberRepository
    fun loadMembersByMobile(mobileNumber: String, type: Int) {
        // This method is gated by showLoading rather than a network check, so a false result skips
        // the request.
        if (!showLoading()) return
        shopInfoService
                .getMemberList(mobileNumber, type)
                .executeWithLifecycle(object : BaseSubscriber<MemberListInfo>(view) {
                    override fun onNext(t: MemberListInfo) {
                        super.onNext(t)
                        view.showMemberItems(t)
                    }
                }, lifecycleProvider)
    }

    fun loadMembersPage(mobileNumber: String, page: Int) {
        if (!checkNetworkAndHideLoading()) return
        // This is the same getMemberList call as loadMembersByMobile, with page in the Int slot
        // where that method passes type. The result goes to the same showMemberItems.
        shopInfoService
                .getMemberList(mobileNumber, page)
                .executeWithLifecycle(object : BaseSubscriber<MemberListInfo>(view) {
                    override fun onNext(t: MemberListInfo) {
                        super.onNext(t)
                        view.showMemberItems(t)
                    }
                }, lifecycleProvider)
    }

    fun loadMemberByNumber(memberNumber: String) {
        // This method is also gated by showLoading, and the member number is its only lookup key.
        if (!showLoading()) return
        shopInfoService
                .getMemberDetail(memberNumber)
                .executeWithLifecycle(object : BaseSubscriber<MemberInfo>(view) {
                    override fun onNext(t: MemberInfo) {
                        super.onNext(t)
                        view.showMemberDetail(t)
                    }
                }, lifecycleProvider)
    }
}

/*
 * Loads one member's details by member number and passes the MemberInfo to a MemberSummaryView,
 * returning without a request when showLoading returns false; shopInfoService must be assigned
 * first.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.MemberSummaryView
import com.braranor.memberCenter.repository.MemberRepository

class MemberInfoPresenter : BasePresenter<MemberSummaryView>() {

    lateinit var shopInfoService: MemberRepository

    fun loadMemberInfo(memberNumber:String){
        if (!showLoading()) return
        val subscription=shopInfoService.getMemberDetail(memberNumber)
        // lifecycleProvider is passed alongside the subscriber through the aliased execute
        // extension.
        subscription.executeWithLifecycle(object :BaseSubscriber<MemberInfo>(view){
            override fun onNext(t: MemberInfo) {
                super.onNext(t)
                view.showMemberSummary(t)
            }
        },lifecycleProvider)
    }
}

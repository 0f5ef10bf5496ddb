/*
 * Fetches one member's details by the id passed as mobileId and hands the MemberInfo to a
 * MemberInfoView through showMemberProfile. Nothing is requested when checkNetworkAndHideLoading
 * returns false.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.MemberInfoView
import com.braranor.memberCenter.repository.MemberRepository

class MemberPresenter : BasePresenter<MemberInfoView>() {
    lateinit var shopInfoService: MemberRepository
    fun loadMemberByMobile(mobileId: String) {
        if (!checkNetworkAndHideLoading()) return
        // shopInfoService is lateinit, so it must be assigned before loadMemberByMobile is called.
        shopInfoService
                .getMemberById(mobileId)
                .executeWithLifecycle(object : BaseSubscriber<MemberInfo>(view) {
                    override fun onNext(t: MemberInfo) {
                        super.onNext(t)
                        view.showMemberProfile(t)
                    }
                }, lifecycleProvider)
    }
}

/*
 * Sends an edited MemberGradeInfo for one grade id through shopInfoService.updateMemberGradeInfo
 * and reports success to an OrderView through showOrderEmpty. No request is made when
 * checkNetworkAndHideLoading returns false.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.OrderView
import com.braranor.memberCenter.repository.MemberRepository

class MemberGradeEditPresenter : BasePresenter<OrderView>() {
    lateinit var shopInfoService: MemberRepository
    fun updateMemberGradeEdit(memberGradeId: String, memberGradeInfo: MemberGradeInfo) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .updateMemberGradeInfo(memberGradeId, memberGradeInfo)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // This is the same repository call as
                        // MemberGradePresenter.updateMemberGrade; only the view callback differs,
                        // and the String result is ignored.
                        view.showOrderEmpty()
                    }
                }, lifecycleProvider)
    }
}

/*
 * Lists member grades and updates one grade for a MemberGradeListView. loadMemberGrades passes the
 * fetched list to showGradeList. updateMemberGrade sends the grade id with its new MemberGradeInfo
 * and calls showGradeListEmpty when done. Each method stops before any request when
 * checkNetworkAndHideLoading returns false, and results reach the view only through a
 * BaseSubscriber tied to lifecycleProvider.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.MemberGradeListView
import com.braranor.memberCenter.repository.MemberRepository

class MemberGradePresenter : BasePresenter<MemberGradeListView>() {
    lateinit var shopInfoService: MemberRepository
    fun loadMemberGrades() {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .getMemberGrades()
                .executeWithLifecycle(object : BaseSubscriber<List<MemberGradeInfo>>(view) {
                    override fun onNext(t: List<MemberGradeInfo>) {
                        super.onNext(t)
                        // The list goes to the view as received, and an empty list is passed on
                        // too.
                        view.showGradeList(t)
                    }
                }, lifecycleProvider)
    }

    fun updateMemberGrade(memberGradeId: String, memberGradeInfo: MemberGradeInfo) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .updateMemberGradeInfo(memberGradeId, memberGradeInfo)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.showGradeListEmpty()
                    }
                }, lifecycleProvider)
    }
}

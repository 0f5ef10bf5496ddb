/*
 * Loads member grades and saves a filter condition through the injected MemberRepository, then
 * passes each result to a MemberGradeView. Both methods first call checkNetworkAndHideLoading()
 * and stop if it returns false. Otherwise they subscribe with a BaseSubscriber bound to the view
 * and the presenter's lifecycleProvider. shopInfoService must be injected before either method is
 * called.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.AddFilterConditionReq
import com.braranor.memberCenter.presenter.view.MemberGradeView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class MemberGradePresenter2 : BasePresenter<MemberGradeView>() {
    @Inject
    lateinit var shopInfoService: MemberRepository

    fun loadGrades() {
        // A false result ends the call before any request is built, so the view gets no callback
        // at all.
        if (!checkNetworkAndHideLoading()) return
        shopInfoService.getMemberGrades()
            .executeWithLifecycle(object : BaseSubscriber<List<MemberGradeInfo>>(view) {

                override fun onNext(t: List<MemberGradeInfo>) {
                    super.onNext(t)
                    view.showGrades(t)
                }
            }, lifecycleProvider)
    }

    fun addFilterCondition(addFilterConditionReq: AddFilterConditionReq) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService.saveFilterCondition(addFilterConditionReq)
            .executeWithLifecycle(object : BaseSubscriber<String>(view) {

                override fun onNext(t: String) {
                    super.onNext(t)
                    view.onGradeSaved()
                }

                // A status of 200 reported as an error still counts as a successful save
                override fun onError(e: Throwable?) {
                    // super.onError runs first for every error. onGradeSaved then follows only for
                    // a BaseException whose status is 200, and any other error reaches the view
                    // through the base subscriber alone.
                    super.onError(e)
                    if (e is BaseException) {
                        if (e.status == 200) {
                            view.onGradeSaved()
                        }
                    }
                }
            }, lifecycleProvider)
    }
}

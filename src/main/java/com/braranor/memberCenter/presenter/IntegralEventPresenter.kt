/*
 * Manages integral activities for an IntegralConsumeRuleView: listing them, adding one, loading
 * effect summaries for one deduction activity and deleting one. Each is a single shopInfoService
 * call whose result reaches the view through a BaseSubscriber bound to lifecycleProvider. The list
 * load is gated by showLoading and the other three by checkNetworkAndHideLoading; a false gate
 * returns before any request. shopInfoService is lateinit and must be set before the first call.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.AddIntegralConsumeReq
import com.braranor.memberCenter.data.protocol.DeleteEventReq
import com.braranor.memberCenter.data.protocol.IntegralActivityEffectInfo
import com.braranor.memberCenter.data.protocol.IntegralConsumeRuleData
import com.braranor.memberCenter.data.protocol.POSPushRecordInfo
import com.braranor.memberCenter.presenter.view.IntegralConsumeRuleView
import com.braranor.memberCenter.repository.MemberRepository

class IntegralEventPresenter : BasePresenter<IntegralConsumeRuleView>() {
    lateinit var shopInfoService: MemberRepository
    fun loadIntegralConsumeRule(braId: String, type: Int) {
        // Unlike the other three methods, this one gates on showLoading, so it returns without a
        // request whenever showLoading returns false.
        if (!showLoading()) return
        shopInfoService
                .getIntegralActivityList(braId, type)
                .executeWithLifecycle(object : BaseSubscriber<IntegralConsumeRuleData>(view) {
                    override fun onNext(t: IntegralConsumeRuleData) {
                        super.onNext(t)
                        view.showConsumeRule(t)
                    }
                }, lifecycleProvider)
    }

    fun addIntegralConsume(addIntegralConsumeReq: AddIntegralConsumeReq) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .addIntegralActivity(addIntegralConsumeReq)
                .executeWithLifecycle(object : BaseSubscriber<IntegralConsumeRuleData>(view) {
                    override fun onNext(t: IntegralConsumeRuleData) {
                        super.onNext(t)
                        // The rule data in the response is not passed on; the view only gets
                        // showConsumeRuleEmpty.
                        view.showConsumeRuleEmpty()
                    }
                }, lifecycleProvider)
    }

    fun loadActivityEffects(braId: String, activityDeductionId: String, type: Int) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .getIntegralDeductionSummaries(braId, activityDeductionId, type)
                .executeWithLifecycle(object : BaseSubscriber<ListData<IntegralActivityEffectInfo>>(view) {
                    override fun onNext(t: ListData<IntegralActivityEffectInfo>) {
                        super.onNext(t)
                        // The whole ListData wrapper goes to the view unchanged.
                        view.showActivityEffects(t)
                    }
                }, lifecycleProvider)
    }

    fun deleteIntegralEvent(deleteEventReq: DeleteEventReq) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
            .deleteIntegralActivity(deleteEventReq)
            .executeWithLifecycle(object : BaseSubscriber<POSPushRecordInfo>(view) {
                override fun onNext(t: POSPushRecordInfo) {
                    super.onNext(t)
                    // The POSPushRecordInfo response is ignored; success only hides the rule
                    // loading state.
                    view.hideConsumeRuleLoading()
                }
            }, lifecycleProvider)
    }
}

/*
 * Reads and saves a merchant's integral rule for an IntegralRuleView. loadIntegralRule fetches the
 * IntegralRuleInfo for merId and passes it to showRule. saveIntegralRule sends an edited
 * IntegralRuleInfo and calls showRuleEmpty on success. Both return early when
 * checkNetworkAndHideLoading is false.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.IntegralRuleInfo
import com.braranor.memberCenter.presenter.view.IntegralRuleView
import com.braranor.memberCenter.repository.MemberRepository

class IntegralRulePresenter : BasePresenter<IntegralRuleView>() {
    lateinit var shopInfoService: MemberRepository
    fun loadIntegralRule(merId: String) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .getIntegralRule(merId)
                .executeWithLifecycle(object : BaseSubscriber<IntegralRuleInfo>(view) {
                    override fun onNext(t: IntegralRuleInfo) {
                        super.onNext(t)
                        view.showRule(t)
                    }
                }, lifecycleProvider)
    }

    fun saveIntegralRule(integralRuleInfo: IntegralRuleInfo) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .updateIntegralRule(integralRuleInfo)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // The String the update returns is dropped; only the view callback signals
                        // that the save finished.
                        view.showRuleEmpty()
                    }
                }, lifecycleProvider)
    }
}

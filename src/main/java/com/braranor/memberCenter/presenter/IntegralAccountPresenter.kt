/*
 * Loads the point account for the bar ID stored in SharedPrefs and submits SMS charge requests,
 * handing results to an IntegralAccountView. Both calls stop early when their BasePresenter guard
 * returns false, and otherwise subscribe with lifecycleProvider.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.data.protocol.IntegralAccountInfo
import com.braranor.memberCenter.data.protocol.SmsChargeReq
import com.braranor.memberCenter.presenter.view.IntegralAccountView
import com.braranor.memberCenter.repository.MemberRepository

class IntegralAccountPresenter : BasePresenter<IntegralAccountView>() {

    lateinit var shopInfoService: MemberRepository

    fun loadIntegralAccount(){
        if (!checkNetworkAndHideLoading()) return
        // The ID is read from SharedPrefs under the key "SP_BARID" at call time, so whatever is
        // stored at that moment is what gets queried.
        val barid = SharedPrefs.getString("SP_BARID")
        val subscription=shopInfoService.getIntegralAccount(barid)
        subscription.executeWithLifecycle(object :BaseSubscriber<IntegralAccountInfo>(view){
            override fun onNext(t: IntegralAccountInfo) {
                super.onNext(t)
                view.showAccount(t)
            }
        },lifecycleProvider)
    }

    fun chargeBySms(smsChargeReq: SmsChargeReq){
        if (!showLoading()) return
        val subscription=shopInfoService.addSmsRecord(smsChargeReq)
        subscription.executeWithLifecycle(object :BaseSubscriber<Int>(view){
            // The returned Int is not read; only the arrival of a value triggers showAccountEmpty.
            override fun onNext(t: Int) {
                super.onNext(t)
                view.showAccountEmpty()
            }
        },lifecycleProvider)
    }
}

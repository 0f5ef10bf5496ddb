/*
 * Sends a member push message and reads the current SMS count through the injected
 * MemberRepository, then reports to a SmsChargeView. checkNetworkAndHideLoading() guards
 * sendPushMessage, and showLoading() guards loadSmsCount. Either way, a false result means no
 * request is made.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.PushMsgReq
import com.braranor.memberCenter.data.protocol.SmsChargeReq
import com.braranor.memberCenter.presenter.view.SmsChargeView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class PushMessagePresenter : BasePresenter<SmsChargeView>() {
    @Inject
    lateinit var shopInfoService: MemberRepository

    fun sendPushMessage(pushMsgReq: PushMsgReq) {
        if (!checkNetworkAndHideLoading()) return
        // The SmsChargeReq delivered to onNext is not passed on. The view is only told that the
        // message was sent.
        shopInfoService.saveMemberPush(pushMsgReq).executeWithLifecycle(object : BaseSubscriber<SmsChargeReq>(view) {
            override fun onNext(t: SmsChargeReq) {
                super.onNext(t)
                view.onSmsChargeSent()
            }

            // A status of 200 reported as an error still counts as sent
            override fun onError(e: Throwable?) {
                // super.onError always runs first, so the base subscriber sees every error,
                // including the status-200 case.
                super.onError(e)
                if (e is BaseException) {
                    if (e.status == 200) {
                        view.onSmsChargeSent()
                    }
                }
            }
        }, lifecycleProvider)
    }

    fun loadSmsCount(braId: String, platform: String) {
        if (!showLoading()) return
        shopInfoService.getCurrentSmsRecord(braId, platform).executeWithLifecycle(object : BaseSubscriber<Int>(view) {

            override fun onNext(t: Int) {
                super.onNext(t)
                // The Int is passed through unchanged. A zero count still reaches the view.
                view.showSmsCount(t)
            }
        }, lifecycleProvider)
    }
}

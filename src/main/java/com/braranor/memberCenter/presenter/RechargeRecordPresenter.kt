/*
 * Fetches recharge records for a member, reusing MemberConsumeRecordReq as the query type, and
 * passes the RechargeRecordData to a RechargeRecordView. When showLoading returns false nothing is
 * requested; otherwise the subscription runs with lifecycleProvider, and shopInfoService must be
 * assigned first.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.MemberConsumeRecordReq
import com.braranor.memberCenter.data.protocol.RechargeRecordData
import com.braranor.memberCenter.presenter.view.RechargeRecordView
import com.braranor.memberCenter.repository.MemberRepository

class RechargeRecordPresenter : BasePresenter<RechargeRecordView>() {

    lateinit var shopInfoService: MemberRepository

    fun loadRechargeRecords(memberConsumeRecordReq: MemberConsumeRecordReq) {
        if (!showLoading())return
        val subscription = shopInfoService.getRechargeRecords(memberConsumeRecordReq)
        subscription.executeWithLifecycle(object : BaseSubscriber<RechargeRecordData>(view) {
            override fun onNext(t: RechargeRecordData) {
                super.onNext(t)
                view.showRechargeRecordData(t)
            }
        }, lifecycleProvider)
    }
}

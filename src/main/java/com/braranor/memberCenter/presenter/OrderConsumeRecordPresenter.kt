/*
 * Requests order consumption records for a member query and shows them in an OrderConsumeView. The
 * request object is passed unchanged to the repository, and the call is skipped when
 * checkNetworkAndHideLoading returns false. The single OrderConsumeRecordData that arrives goes to
 * showOrderConsumeRecords, and shopInfoService must be set before loading.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.MemberConsumeRecordReq
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordData
import com.braranor.memberCenter.presenter.view.OrderConsumeView
import com.braranor.memberCenter.repository.MemberRepository

class OrderConsumeRecordPresenter : BasePresenter<OrderConsumeView>() {

    lateinit var shopInfoService: MemberRepository

    fun loadConsumeRecords(memberConsumeRecordReq: MemberConsumeRecordReq){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.getOrderConsumeRecords(memberConsumeRecordReq)
        subscription.executeWithLifecycle(object :BaseSubscriber<OrderConsumeRecordData>(view){
            override fun onNext(t: OrderConsumeRecordData) {
                super.onNext(t)
                view.showOrderConsumeRecords(t)
            }
        },lifecycleProvider)
    }
}

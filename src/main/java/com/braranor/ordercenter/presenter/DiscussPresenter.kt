/*
 * Shows and extends the discussion record of a return identified by returnNo, using
 * DiscussRecordView. Loading and sending both deliver a full DiscussRecordInfo. The view gets it
 * through showDiscussRecord on load and through showDiscussRecordUpdate after a send.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.DiscussRecordInfo
import com.braranor.ordercenter.data.protocol.DiscussSendReq
import com.braranor.ordercenter.view.DiscussRecordView
import javax.inject.Inject

class DiscussPresenter : BasePresenter<DiscussRecordView>() {

    @Inject
    lateinit var orderService: OrderApi

    fun loadDiscussRecords(returnNo: String){
        if (!checkNetworkAndHideLoading()) return
        orderService.getDiscussRecord(returnNo).executeWithLifecycle(object : BaseSubscriber<DiscussRecordInfo>(view){
            override fun onNext(t: DiscussRecordInfo) {
                super.onNext(t)
                view.showDiscussRecord(t)
            }
        }, lifecycleProvider)
    }

    fun sendDiscuss(returnNo: String, discussSendReq: DiscussSendReq){
        // Gated on showLoading() returning true rather than on the network check that
        // loadDiscussRecords uses, so a send proceeds or stops on that result alone.
        if (!showLoading()) return
        orderService.sendDiscuss(returnNo, discussSendReq).executeWithLifecycle(object : BaseSubscriber<DiscussRecordInfo>(view){
            override fun onNext(t: DiscussRecordInfo) {
                super.onNext(t)
                view.showDiscussRecordUpdate(t)
            }
        }, lifecycleProvider)
    }
}

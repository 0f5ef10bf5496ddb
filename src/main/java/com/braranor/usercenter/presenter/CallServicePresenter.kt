/*
 * Drives three UserCenterApi requests for an OthersMsgCallback view: call services, a paged
 * message list and a service update. Each method returns early when checkNetworkAndHideLoading is
 * false. Otherwise it executes the observable with a BaseSubscriber that forwards the result to
 * one view callback, passing lifecycleProvider along.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.OthersMsgCallback
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.data.protocol.OthersMsgInfo
import com.braranor.usercenter.data.protocol.UpdateServiceReq
import com.braranor.usercenter.service.UserCenterApi

class CallServicePresenter : BasePresenter<OthersMsgCallback>() {

    /**
     * This property must be assigned before any method here runs, because reading an unset
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var userService: UserCenterApi

    fun loadCallServices() {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.getCallServices()
        observable.executeWithLifecycle(object : BaseSubscriber<List<CallServiceInfo>>(view) {
            override fun onNext(t: List<CallServiceInfo>) {
                super.onNext(t)
                view.onCallServicesLoaded(t)
            }
        }, lifecycleProvider)
    }

    fun loadOthersMsgs(braId: String, page: Int) {
        if (!checkNetworkAndHideLoading()) return
        // Only braId and the page number vary between calls; the page size is fixed at 20 entries.
        val observable = userService.getOthersMsgs(braId, page, 20)
        observable.executeWithLifecycle(object : BaseSubscriber<ListData<OthersMsgInfo>>(view) {
            override fun onNext(t: ListData<OthersMsgInfo>) {
                super.onNext(t)
                view.onOthersMsgLoaded(t)
            }
        }, lifecycleProvider)
    }

    fun updateService(updateServiceReq: UpdateServiceReq) {
        if (!checkNetworkAndHideLoading()) return
        val observable = userService.updateService(updateServiceReq)
        observable.executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The String result is not forwarded, so the view learns through
                // onOthersMsgRefreshed only that the update emitted.
                view.onOthersMsgRefreshed()
            }
        }, lifecycleProvider)
    }
}

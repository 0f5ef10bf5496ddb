/*
 * Issues two independent requests for a ShiftDetailCallback view: getDefaultShift and
 * isFeatureEnabled. Each request is skipped when checkNetworkAndHideLoading returns false, and
 * each reports to one view callback.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.ShiftDetailCallback
import com.braranor.usercenter.service.UserCenterApi

class ShiftPresenter2 : BasePresenter<ShiftDetailCallback>() {

    lateinit var userService: UserCenterApi

    fun loadShiftInfo() {
        if (!checkNetworkAndHideLoading()) return
        val observable = userService.getDefaultShift()
        observable.executeWithLifecycle(
                object : BaseSubscriber<ShiftInfo>(view) {
                    override fun onNext(t: ShiftInfo) {
                        super.onNext(t)
                        // The fetched default ShiftInfo is delivered through onShiftSaved, because
                        // this view has no separate load callback.
                        view.onShiftSaved(t)
                    }
                }, lifecycleProvider)
    }

    fun loadShiftStatus() {
        if (!checkNetworkAndHideLoading()) return
        val observable = userService.isFeatureEnabled()
        observable.executeWithLifecycle(
                object : BaseSubscriber<Boolean>(view) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        // The Boolean is not forwarded: onShiftRefreshed fires for true and false
                        // alike, so the view learns only that a value arrived.
                        view.onShiftRefreshed()
                    }
                }, lifecycleProvider)
    }
}

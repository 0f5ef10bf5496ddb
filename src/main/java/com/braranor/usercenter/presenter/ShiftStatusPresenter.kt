/*
 * Queries shift state for ShiftEditCallback: the current shift, a second shift request and a
 * boolean check. Each is gated by checkNetworkAndHideLoading and runs as a lifecycle-bound
 * request. loadCurrentShift passes its ShiftInfo to the view, closeShift signals onShiftReset
 * without data, and checkShiftStatus calls the view only when the server answers true.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.ShiftEditCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class ShiftStatusPresenter : BasePresenter<ShiftEditCallback>() {
    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadCurrentShift() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getCurrentShift().executeWithLifecycle(
                object : BaseSubscriber<ShiftInfo>(view) {
                    override fun onNext(t: ShiftInfo) {
                        super.onNext(t)
                        view.onShiftChanged(t)
                    }
                }, lifecycleProvider)
    }

    fun closeShift() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getLastShift().executeWithLifecycle(
                object : BaseSubscriber<ShiftInfo>(view) {
                    override fun onNext(t: ShiftInfo) {
                        super.onNext(t)
                        // The returned ShiftInfo is discarded; a successful response alone
                        // triggers the reset callback.
                        view.onShiftReset()
                    }
                }, lifecycleProvider)
    }

    fun checkShiftStatus() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.isPayFunReady().executeWithLifecycle(
                object : BaseSubscriber<Boolean>(view) {
                    override fun onNext(needCheck: Boolean) {
                        super.onNext(needCheck)
                        // A false answer leaves the view untouched, so in that case the caller
                        // gets no callback at all.
                        if (needCheck) {
                            view.onShiftCleared()
                        }
                    }
                }, lifecycleProvider)
    }
}

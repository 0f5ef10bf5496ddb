/*
 * Loads shift data for a ShiftCallback view. loadShifts fetches a schedule list for a
 * ShiftListReq, and loadShift fetches one shift by its daily id. The two methods are independent,
 * each skips its request when checkNetworkAndHideLoading returns false, and each sends its result
 * to its own view callback.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.ShiftCallback
import com.braranor.usercenter.data.protocol.ShiftListReq
import com.braranor.usercenter.service.UserCenterApi

class ShiftListPresenter : BasePresenter<ShiftCallback>() {

    lateinit var userService: UserCenterApi

    fun loadShifts(shiftListReq: ShiftListReq) {
        if (!checkNetworkAndHideLoading()) return

        // The request object is passed to the API unchanged; the presenter adds no parameters of
        // its own.
        val observable = userService.getShiftSchedule(shiftListReq)
        observable.executeWithLifecycle(
                object : BaseSubscriber<List<ShiftInfo>>(view) {
                    override fun onNext(t: List<ShiftInfo>) {
                        super.onNext(t)
                        view.onShiftListLoaded(t)
                    }
                }, lifecycleProvider)
    }

    fun loadShift(shiftDailyId: String) {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.getShiftDetail(shiftDailyId)
        observable.executeWithLifecycle(
                object : BaseSubscriber<ShiftInfo>(view) {
                    override fun onNext(t: ShiftInfo) {
                        super.onNext(t)
                        // A single ShiftInfo goes to onShiftLoaded, separate from the list
                        // callback, so the two kinds of result reach different view methods.
                        view.onShiftLoaded(t)
                    }
                }, lifecycleProvider)
    }
}

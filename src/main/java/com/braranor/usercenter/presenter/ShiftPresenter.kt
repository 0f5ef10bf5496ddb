/*
 * Issues four independent shift queries and routes each result to its own ShiftSyncCallback
 * method. Two are list requests built from a ShiftListReq, and two are single-shift requests keyed
 * by an id. Every method returns early when checkNetworkAndHideLoading is false; otherwise it runs
 * one lifecycle-bound request whose BaseSubscriber forwards the result. The method, not the data,
 * decides which callback a result reaches, so the view must treat each callback as belonging to
 * its method.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.ShiftSyncCallback
import com.braranor.usercenter.data.protocol.ShiftListReq
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class ShiftPresenter : BasePresenter<ShiftSyncCallback>() {
    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadShiftList(shiftListReq: ShiftListReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // Sent to getShiftList; loadShiftHistory sends the same request type to getShiftSchedule
        // instead, and the two results reach different callbacks.
        userService.getShiftList(shiftListReq).executeWithLifecycle(
                object : BaseSubscriber<List<ShiftInfo>>(view) {
                    override fun onNext(t: List<ShiftInfo>) {
                        super.onNext(t)
                        view.onShiftsAdded(t)
                    }
                }, lifecycleProvider)
    }

    fun loadShiftHistory(shiftListReq: ShiftListReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getShiftSchedule(shiftListReq).executeWithLifecycle(
                object : BaseSubscriber<List<ShiftInfo>>(view) {
                    override fun onNext(t: List<ShiftInfo>) {
                        super.onNext(t)
                        view.onShiftsRemoved(t)
                    }
                }, lifecycleProvider)
    }

    fun loadShiftDaily(shiftDailyId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // getShift and getShiftDetail below both take the same id; this result goes to
        // onShiftAdded, while the detail result goes to onShiftRemoved.
        userService.getShift(shiftDailyId).executeWithLifecycle(
                object : BaseSubscriber<ShiftInfo>(view) {
                    override fun onNext(t: ShiftInfo) {
                        super.onNext(t)
                        view.onShiftAdded(t)
                    }
                }, lifecycleProvider)
    }

    fun loadShiftDailyDetail(shiftDailyId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getShiftDetail(shiftDailyId).executeWithLifecycle(
                object : BaseSubscriber<ShiftInfo>(view) {
                    override fun onNext(t: ShiftInfo) {
                        super.onNext(t)
                        view.onShiftRemoved(t)
                    }
                }, lifecycleProvider)
    }
}

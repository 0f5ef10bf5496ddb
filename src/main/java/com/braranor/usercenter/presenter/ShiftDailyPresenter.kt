/*
 * Fetches shift records for the daily shift screen: a filtered list through loadShiftRecords and a
 * single shift by id through loadShiftDailyInfo. Each request is sent only after
 * checkNetworkAndHideLoading passes, and its result is delivered to ShiftListCallback once the
 * lifecycle-bound request succeeds. The two calls are independent; the list goes to
 * onShiftsUpdated and the single record to onShiftUpdated.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.ShiftListCallback
import com.braranor.usercenter.data.protocol.ShiftListReq
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class ShiftDailyPresenter : BasePresenter<ShiftListCallback>() {
    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadShiftRecords(shiftListReq: ShiftListReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // The caller-built ShiftListReq is passed through untouched, so all query criteria come
        // from that object.
        userService.getShiftList(shiftListReq).executeWithLifecycle(
                object : BaseSubscriber<List<ShiftInfo>>(view) {
                    override fun onNext(t: List<ShiftInfo>) {
                        super.onNext(t)
                        view.onShiftsUpdated(t)
                    }
                }, lifecycleProvider)
    }

    fun loadShiftDailyInfo(shiftDailyId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getShift(shiftDailyId).executeWithLifecycle(
                object : BaseSubscriber<ShiftInfo>(view) {
                    override fun onNext(t: ShiftInfo) {
                        super.onNext(t)
                        view.onShiftUpdated(t)
                    }
                }, lifecycleProvider)
    }
}

/*
 * Loads and edits a branch's per-weekday business hours through UserCenterApi for a
 * WeekDayTimeCallback view. All four methods follow one pattern. Each returns early when the
 * network guard fails; otherwise it runs the request bound to lifecycleProvider and passes the
 * returned list of WeekDayTimeSetInfo to onWeekDayTimesLoaded. The modify and update calls report
 * through that same callback. So after a change, the view redraws from the list the server
 * returns, not from its own edits.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.data.protocol.BusinessTimeReq
import com.braranor.usercenter.data.protocol.ModifyBusinessTimeReq
import com.braranor.usercenter.data.protocol.WeekDayTimeSetInfo
import com.braranor.usercenter.callback.WeekDayTimeCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class BusinessTimePresenter: BasePresenter<WeekDayTimeCallback>() {

    @Inject internal lateinit var userService: UserCenterApi

    /**
     * weekDay is nullable and goes to getWeekDayTimes unchanged; no default is filled in here.
     */
    fun loadWeekDayTimes(braId: String, weekDay: Int?) {
        if (!checkNetworkAndHideLoading()) return
        userService.getWeekDayTimes(braId, weekDay).executeWithLifecycle(
            object : BaseSubscriber<List<WeekDayTimeSetInfo>>(view) {
                override fun onNext(t: List<WeekDayTimeSetInfo>) {
                    super.onNext(t)
                    view.onWeekDayTimesLoaded(t)
                }
            },
            lifecycleProvider
        )
    }

    /**
     * Goes to a different service call than loadWeekDayTimes, but its result lands in the same
     * view callback, so the view cannot tell which query produced a list.
     */
    fun queryBusinessTime(businessTimeReq: BusinessTimeReq) {
        if (!checkNetworkAndHideLoading()) return
        userService.getBusinessTime(businessTimeReq).executeWithLifecycle(
            object : BaseSubscriber<List<WeekDayTimeSetInfo>>(view) {
                override fun onNext(t: List<WeekDayTimeSetInfo>) {
                    super.onNext(t)
                    view.onWeekDayTimesLoaded(t)
                }
            },
            lifecycleProvider
        )
    }

    /**
     * modifyBusinessTime and updateBusinessTime take the same request type and differ only in the
     * service call they make; both hand the resulting list back to the view.
     */
    fun modifyBusinessTime(modifyBusinessTimeReq: ModifyBusinessTimeReq) {
        if (!checkNetworkAndHideLoading()) return
        userService.modifyBusinessTime(modifyBusinessTimeReq).executeWithLifecycle(
            object : BaseSubscriber<List<WeekDayTimeSetInfo>>(view) {
                override fun onNext(t: List<WeekDayTimeSetInfo>) {
                    super.onNext(t)
                    view.onWeekDayTimesLoaded(t)
                }
            },
            lifecycleProvider
        )
    }

    fun updateBusinessTime(modifyBusinessTimeReq: ModifyBusinessTimeReq) {
        if (!checkNetworkAndHideLoading()) return
        userService.updateBusinessTime(modifyBusinessTimeReq).executeWithLifecycle(
            object : BaseSubscriber<List<WeekDayTimeSetInfo>>(view) {
                override fun onNext(t: List<WeekDayTimeSetInfo>) {
                    super.onNext(t)
                    view.onWeekDayTimesLoaded(t)
                }
            },
            lifecycleProvider
        )
    }
}

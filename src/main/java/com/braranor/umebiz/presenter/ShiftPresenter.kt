/*
 * Loads a shop's shift history for a ShiftView, returning early when checkNetworkAndHideLoading()
 * fails and passing the ShiftHistory result to showShiftHistory.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ShiftHistory
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.ShiftView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class ShiftPresenter : BasePresenter<ShiftView>() {
    @Inject
    lateinit var retailService: BizApiService

    fun loadShiftHistory(shopId: Int, startDate: String?,endDate: String?) {

        if (!checkNetworkAndHideLoading())
            return

        // Either date may be null and is forwarded as null, with no defaulting here, so the
        // service decides what a missing bound means.
        retailService.getShiftHistoryByDate(shopId, startDate,endDate).executeWithLifecycle(object : BaseSubscriber<ShiftHistory>(view) {
            override fun onNext(t: ShiftHistory) {
                super.onNext(t)
                view.showShiftHistory(t)
            }
        }, lifecycleProvider)
    }
}

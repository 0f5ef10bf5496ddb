/*
 * Loads paged shift history and submits daily data for checking, passing each response to
 * CheckDataView.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.protocol.ShiftHistory
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.bean.PutDailyRequest
import com.braranor.umebiz.view.CheckDataView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class ShiftHistoryPresenter : BasePresenter<CheckDataView>() {

    @Inject
    lateinit var retailService: BizApiService

    fun queryShiftHistory(page: Int, endTime: String, hideLoading: Boolean) {
        // The hideLoading flag goes to checkNetworkOptionalHide. A false result ends the call.
        if (!checkNetworkOptionalHide(hideLoading)) return
        // The second argument fixes the page size at 20 for every request. Callers choose only the
        // page number and endTime.
        retailService.getShiftHistory(page, 20, endTime)
                .executeWithLifecycle(object : BaseSubscriber<ShiftHistory>(view) {
                    override fun onNext(t: ShiftHistory) {
                        super.onNext(t)
                        view.showShiftHistory(t)
                    }
                }, lifecycleProvider)
    }

    fun putDailyData(operatorCode: String, request: PutDailyRequest) {
        if (!checkNetworkAndHideLoading()) return
        // operatorCode and the PutDailyRequest go to checkDailyData together. Unlike the history
        // query, this call always uses checkNetworkAndHideLoading.
        retailService.checkDailyData(operatorCode, request)
                .executeWithLifecycle(object : BaseSubscriber<CheckDataForCatering>(view) {
                    override fun onNext(t: CheckDataForCatering) {
                        super.onNext(t)
                        // The CheckDataForCatering result reaches the view through showCheckData
                        // after super.onNext.
                        view.showCheckData(t)
                    }
                }, lifecycleProvider)
    }
}

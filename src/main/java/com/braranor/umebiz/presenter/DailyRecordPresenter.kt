/*
 * Requests the daily record for a type and hands the DailyRecordHistory result to the view's
 * showDailyRecord.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.DailyRecordHistory
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.DailyRecordView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class DailyRecordPresenter : BasePresenter<DailyRecordView>() {

    @Inject
    lateinit var retailService: BizApiService

    fun queryDailyRecord(type: Int, hideLoading: Boolean) {
        // The hideLoading flag is forwarded to checkNetworkOptionalHide. If that returns false,
        // nothing is requested.
        if (!checkNetworkOptionalHide(hideLoading)) return
        retailService.getDailyRecord(type)
                .executeWithLifecycle(object : BaseSubscriber<DailyRecordHistory>(view) {
                    override fun onNext(t: DailyRecordHistory) {
                        super.onNext(t)
                        // Runs after super.onNext, with the response object passed through
                        // unchanged.
                        view.showDailyRecord(t)
                    }
                }, lifecycleProvider)
    }
}

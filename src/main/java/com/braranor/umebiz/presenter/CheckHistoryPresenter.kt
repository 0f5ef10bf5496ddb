/*
 * Fetches check history of a given type between two time strings and passes the McheckHistoryData2
 * result to the view's showCheckHistory.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.McheckHistoryData2
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.HistoryView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class CheckHistoryPresenter : BasePresenter<HistoryView>() {

    @Inject
    lateinit var retailService: BizApiService

    fun queryCheckHistory(type: Int, beginTime: String, endTime: String) {
        // If this check returns false, the method stops here and no request is sent.
        if (!checkNetworkAndHideLoading()) return
        retailService.getMcheckHistory(type, beginTime, endTime)
                .executeWithLifecycle(object : BaseSubscriber<McheckHistoryData2>(view) {
                    override fun onNext(t: McheckHistoryData2) {
                        // super.onNext runs first, so BaseSubscriber's handling comes before the
                        // view update.
                        super.onNext(t)
                        view.showCheckHistory(t)
                    }
                }, lifecycleProvider)
    }
}

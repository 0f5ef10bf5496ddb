/*
 * Loads print settings and hand-over summaries for a HandOverView through the injected service.
 * Every method must pass checkNetworkAndHideLoading() and returns without a request when it fails.
 * Both summary loaders take the same code and time strings and return HandOverDataForCatering, but
 * they call different endpoints and notify different view methods. The caller therefore picks a
 * loader by which view callback it expects.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.HandOverView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class HandOverPresenter : BasePresenter<HandOverView>() {
    @Inject
    lateinit var retailService: BizApiService

    fun loadPrintInfo() {
        if (!checkNetworkAndHideLoading())
            return
        retailService.getPrintInfos().executeWithLifecycle(object : BaseSubscriber<List<PrintInfoVo>>(view) {
            override fun onNext(t: List<PrintInfoVo>) {
                super.onNext(t)
                // toMutableList always builds a new list, so the view can change what it receives
                // without touching the subscriber's list.
                view.showPrintInfos(t.toMutableList())
            }
        }, lifecycleProvider)

    }

    fun loadHandOverData(code:String,time:String) {
        if (!checkNetworkAndHideLoading())
            return
        retailService.getHandOverData(code,time).executeWithLifecycle(object : BaseSubscriber<HandOverDataForCatering>(view) {
            override fun onNext(t: HandOverDataForCatering) {
                super.onNext(t)
                view.showHandOver(t)
            }
        }, lifecycleProvider)

    }

    fun loadHandOverDataForCatering(code:String,time:String) {
        if (!checkNetworkAndHideLoading())
            return
        // The by-shift endpoint's result goes to showHandOverResult rather than to showHandOver.
        retailService.getHandOverDataByShift(code,time).executeWithLifecycle(object : BaseSubscriber<HandOverDataForCatering>(view) {
            override fun onNext(t: HandOverDataForCatering) {
                super.onNext(t)
                view.showHandOverResult(t)
            }
        }, lifecycleProvider)

    }
}

/*
 * Loads zone data for an AreaView. loadZones sends the list to showAreas as a mutable copy.
 * loadZoneDetail passes an id to the service and forwards the returned string to showError. Both
 * calls run only after the base network gate succeeds, and both need retailService set first.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.AreaView
import com.braranor.umebiz.service.BizApiService

class ZonePresenter: BasePresenter<AreaView>() {

    /**
     * lateinit, so it must be assigned before either method runs.
     */
    lateinit var retailService: BizApiService

    fun loadZones() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.getZoonDivisions().executeWithLifecycle(object : BaseSubscriber<List<ZoonDivisionBean>>(view) {
            override fun onNext(t: List<ZoonDivisionBean>) {
                super.onNext(t)
                view.showAreas(t.toMutableList())
            }
        }, lifecycleProvider)
    }

    fun loadZoneDetail(id: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.loadByName(id).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showError(t)
            }
        }, lifecycleProvider)
    }
}

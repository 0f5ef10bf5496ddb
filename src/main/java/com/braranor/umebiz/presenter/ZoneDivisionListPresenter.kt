/*
 * Fetches every zone division and passes the list unchanged to a ZoneDivisionView, after the
 * network check passes, with the subscription tied to lifecycleProvider.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class ZoneDivisionListPresenter : BasePresenter<ZoneDivisionView>(){
    @Inject lateinit var retailService: BizApiService

    fun loadZoneDivisions(){
        if(!checkNetworkAndHideLoading()) return
        retailService.getZoonDivisions().executeWithLifecycle(object:BaseSubscriber<List<ZoonDivisionBean>>(view){
            override fun onNext(t: List<ZoonDivisionBean>) {
                super.onNext(t)
                view.showZoneDivisionList(t)
            }
        }, lifecycleProvider)
    }
}

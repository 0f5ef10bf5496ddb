/*
 * Creates and updates zone divisions for a MessageView. Both calls start only when showLoading()
 * returns true, not after a network check, and both show the server's returned string as a
 * message.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.AddZoonDivisionRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.MessageView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class ZoneDivisionEditPresenter : BasePresenter<MessageView>() {
    @Inject
    lateinit var retailService: BizApiService

    /**
     * The same request type serves both adding and updating; the service method chosen decides
     * which action the server takes.
     */
    fun addZoneDivision(request: AddZoonDivisionRequest) {
        if (!showLoading()) return
        retailService.addZoonDivision(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }

    /**
     * Mirrors addZoneDivision but calls updateZoonDivision, and shows the server's reply the same
     * way.
     */
    fun updateZoneDivision(request: AddZoonDivisionRequest) {
        if (!showLoading()) return
        retailService.updateZoonDivision(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }
}

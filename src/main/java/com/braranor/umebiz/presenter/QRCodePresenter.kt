/*
 * Serves a QRCodeView with three calls: list the codes for an id, fetch one code's content, and
 * the call that deleteCode makes. Each call checks the network first, runs under
 * lifecycleProvider, and forwards the server's result to the view.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.QRCodeBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.QRCodeView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class QRCodePresenter : BasePresenter<QRCodeView>() {
    @Inject
    lateinit var retailService: BizApiService

    /**
     * id may be null and is passed to getQRCodes unchanged.
     */
    fun loadQRCodes(id: String?) {
        if (!checkNetworkAndHideLoading()) return
        retailService.getQRCodes(id)
            .executeWithLifecycle(object : BaseSubscriber<List<QRCodeBean>>(view) {
                override fun onNext(t: List<QRCodeBean>) {
                    super.onNext(t)
                    // The same id is handed back with the list, so the view knows which request
                    // the codes belong to.
                    view.showQrCodes(id, t)
                }
            }, lifecycleProvider)
    }

    fun loadCodeInfo(codeId: String) {
        if (!checkNetworkAndHideLoading()) return
        retailService.refreshByCode(codeId)
            .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    // The string returned by refreshByCode goes to the view as the code content.
                    view.showQrCode(t)
                }
            }, lifecycleProvider)
    }

    fun deleteCode(codeId: String) {
        if (!checkNetworkAndHideLoading()) return
        // deleteCode calls syncByName with the code id, and whatever string comes back is shown
        // through showQrError.
        retailService.syncByName(codeId)
            .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    view.showQrError(t)
                }
            }, lifecycleProvider)
    }
}

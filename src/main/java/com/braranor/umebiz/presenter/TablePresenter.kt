/*
 * Handles table QR codes for a QRCodeListView. Saving a table sends its id and request through
 * updateTable and passes the returned String to view.showQrCode(). Loading lists the QR codes
 * filtered by a status string. Each method returns without a request when
 * checkNetworkAndHideLoading() returns false.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.QRCodeBean
import com.braranor.baselibrary.data.protocol.TableRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.QRCodeListView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class TablePresenter : BasePresenter<QRCodeListView>() {

    @Inject
    lateinit var retailService: BizApiService




    /**
     * The String from the response goes straight to showQrCode() unchanged. Nothing checks whether
     * it is empty first.
     */
    fun saveTable(tableId: String, request: TableRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.updateTable(tableId, request)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.showQrCode(t)
                    }
                },
                lifecycleProvider
            )
    }



    fun createTable(request: TableRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.deleteTable(request)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.showQrError(t)
                    }
                },
                lifecycleProvider
            )
    }




    fun loadQRCodes(status: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getQRCodes(status)
            .executeWithLifecycle(
                object : BaseSubscriber<List<QRCodeBean>>(view) {
                    override fun onNext(t: List<QRCodeBean>) {
                        super.onNext(t)
                        // The callback captures the original status and passes it back with the
                        // list. This keeps results for different status values tied to the status
                        // they were requested for.
                        view.showQrCodes(status, t)
                    }
                },
                lifecycleProvider
            )
    }

}

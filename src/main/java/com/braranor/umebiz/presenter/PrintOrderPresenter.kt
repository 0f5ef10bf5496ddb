/*
 * Lists print records and deletes a printer order for a PrintInfoView. Each call first passes
 * checkNetworkAndHideLoading(), then subscribes with lifecycleProvider and reports success to the
 * view.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.DelPrinterOrderRequest
import com.braranor.umebiz.view.PrintInfoView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class PrintOrderPresenter : BasePresenter<PrintInfoView>() {
    @Inject
    lateinit var retailService: BizApiService

    // 打印信息列表
    fun loadPrintInfos() {
        if (!checkNetworkAndHideLoading()) return
        // The view gets a mutable copy of the list, so it can edit it without touching the emitted
        // list.
        retailService.getPrintInfoList()
            .executeWithLifecycle(object : BaseSubscriber<List<PrintInfoVo>>(view) {
                override fun onNext(t: List<PrintInfoVo>) {
                    super.onNext(t)
                    view.showPrintInfos(t.toMutableList())
                }
            }, lifecycleProvider)
    }

    // 删除打印订单
    fun deletePrinterOrder(managerId: String) {
        if (!checkNetworkAndHideLoading()) return
        // Only managerId is set on the request; its other properties stay at their defaults.
        val request = DelPrinterOrderRequest()
        request.managerId = managerId
        retailService.deletePrinterOrder(request)
            .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    // The server's string is ignored; the view is only told that the delete
                    // succeeded.
                    view.onPrinterOrderDeleted()
                }
            }, lifecycleProvider)
    }
}

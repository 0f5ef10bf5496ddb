/*
 * Fetches the printer device list and removes a device for a PrinterDeviceView. Both calls check
 * the network first, subscribe with lifecycleProvider, and on success call a single view method.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.view.PrinterDeviceView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class PrinterDevicePresenter : BasePresenter<PrinterDeviceView>() {
    @Inject
    lateinit var retailService: BizApiService

    // 获取打印设备列表
    fun loadPrinterDevices() {
        if (!checkNetworkAndHideLoading()) return
        retailService.getPrinterDevices()
            .executeWithLifecycle(object : BaseSubscriber<List<PrinterDeviceBean>>(view) {
                override fun onNext(t: List<PrinterDeviceBean>) {
                    super.onNext(t)
                    // A mutable copy is handed over so the view can change its own list.
                    view.showPrinterDevices(t.toMutableList())
                }
            }, lifecycleProvider)
    }

    // 删除设备
    fun registerDevice(deviceId: String) {
        // The id is sent through deleteByName, and success is reported as onDeviceDeleted(); the
        // server's string is not used.
        if (!checkNetworkAndHideLoading()) return
        retailService.deleteByName(deviceId)
            .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    view.onDeviceDeleted()
                }
            }, lifecycleProvider)
    }
}

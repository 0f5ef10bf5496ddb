/*
 * Reads printer devices, print information and menu foods from BizApiService and sends clear and
 * reset requests for printer orders, reporting back to a PrintView. Every method except
 * getMenuFoods uses the same guard, which ends the method with no request when it returns false.
 * getMenuFoods uses a guard that takes the caller's hideLoading flag, and it is the only method
 * that also reacts to errors.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.DelPrinterOrderRequest
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.view.PrintView

/**
 * 打印机Presenter
 */
class PrinterPresenter2 : BasePresenter<PrintView>() {
    /**
     * Must be set before any method is called, since all of them go through it.
     */
    lateinit var retailService: BizApiService
    fun getPrinterList() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPrinterDevices().executeWithLifecycle(object :BaseSubscriber<List<PrinterDeviceBean>>(view) {
            override fun onNext(t: List<PrinterDeviceBean>) {
                super.onNext(t)
                // The device list is passed to the view exactly as the service returns it.
                view.showPrinterDevices(t)
            }
        },lifecycleProvider)
    }

    fun getPrintInfoList() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPrintInfoList().executeWithLifecycle(object :BaseSubscriber<List<PrintInfoVo>>(view) {
            override fun onNext(t: List<PrintInfoVo>) {
                super.onNext(t)
                view.showPrintInfos(t)
            }
        },lifecycleProvider)
    }

    /**
     * The same DelPrinterOrderRequest type serves both clear and reset; only the service call
     * differs.
     */
    fun clearPrinterOrder(request: DelPrinterOrderRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.clearPrinterOrder(request).executeWithLifecycle(object :BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The String result is ignored; on success only this view callback runs.
                view.hideLoading6()
            }
        },lifecycleProvider)
    }

    fun resetPrinterOrder(request: DelPrinterOrderRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.resetPrinterOrder(request).executeWithLifecycle(object :BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // As with clearPrinterOrder, the returned String is not passed on.
                view.showLoading13()
            }
        },lifecycleProvider)
    }

    /**
     * menuId may be null and is forwarded unchanged. hideLoading is handed to the guard so that
     * the caller controls what happens to the loading state.
     */
    fun getMenuFoods(menuId: String?, hideLoading: Boolean) {
        if (!checkNetworkOptionalHide(hideLoading)) {
            return
        }
        retailService.getMenuFoods(menuId).executeWithLifecycle(object :BaseSubscriber<MenuFoodsInfo>(view) {
            override fun onNext(t: MenuFoodsInfo) {
                super.onNext(t)
                view.showMenuFoods(t)
            }
            // super.onError runs first, so the base error handling still applies, and then the
            // view is told the printer is not connected.
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.setPrinterConnected(false)
            }
        },lifecycleProvider)
    }
}

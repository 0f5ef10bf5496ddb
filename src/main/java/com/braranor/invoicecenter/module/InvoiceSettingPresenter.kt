/*
 * Backs the electronic-invoice login and settings screens of an InvoiceSettingView. It logs in and
 * out, loads invoice numbers, shop data, love codes, vehicle types and printers, and saves
 * options. Every method returns without a request when checkNetworkAndHideLoading reports false.
 * Otherwise it calls one method of the injected service and ties the subscription to
 * lifecycleProvider. All but saveOption then pass the result to one view callback after the base
 * subscriber's onNext.
 */
package com.braranor.invoicecenter.module

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.invoice.InvoiceCommonReq
import com.braranor.baselibrary.data.invoice.InvoiceLogoutReq
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceUserBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.invoice.VehTypeBean
import com.braranor.baselibrary.data.protocol.OptionReq
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.data.protocol.InvoiceLoginReq
import com.braranor.invoicecenter.presenter.view.InvoiceSettingView
import javax.inject.Inject

/**
 * 电子发票登录
 */
class InvoiceSettingPresenter : BasePresenter<InvoiceSettingView>() {

    /**
     * Must be injected before any method here is called; it is the only way these methods reach
     * the server.
     */
    @Inject
    lateinit var invoiceService: InvoiceCenterApi

    /**
     * 登录电子发票
     */
    fun login(invoiceLoginReq: InvoiceLoginReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.login(invoiceLoginReq)
                .executeWithLifecycle(object : BaseSubscriber<InvoiceUserBean>(view) {
                    override fun onNext(t: InvoiceUserBean) {
                        super.onNext(t)
                        // The returned InvoiceUserBean goes to the view as is; this presenter
                        // keeps no copy of the logged-in user.
                        view.showUser(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * 读取发票号码信息
     */
    fun loadInvoiceNumbers(invoiceCommonReq: InvoiceCommonReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The same InvoiceCommonReq type is used for the shop and love code lookups, so one
        // request object can serve all three calls.
        invoiceService.getInvoiceNumbers(invoiceCommonReq)
                .executeWithLifecycle(object : BaseSubscriber<List<InvoiceNumberBean>>(view) {
                    override fun onNext(t: List<InvoiceNumberBean>) {
                        super.onNext(t)
                        view.showInvoiceNumbers(t)
                    }

                }, lifecycleProvider)
    }

    /**
     * 退出登录
     */
    fun logout(invoiceLogoutReq: InvoiceLogoutReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.logout(invoiceLogoutReq)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    // The String returned by logout is ignored; only completion is passed on,
                    // through onSubmitDone.
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.onSubmitDone()
                    }

                }, lifecycleProvider)
    }

    /**
     *  获取商户信息
     */
    fun loadInvoiceShop(invoiceCommonReq: InvoiceCommonReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getInvoiceShop(invoiceCommonReq)
                .executeWithLifecycle(object : BaseSubscriber<InvoiceShopBean>(view) {
                    override fun onNext(t: InvoiceShopBean) {
                        super.onNext(t)
                        view.showShop(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * Loads love codes for the given request and passes the list unchanged to showLoveCodes.
     */
    fun loadLoveCodes(invoiceCommonReq: InvoiceCommonReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getLoveCodes(invoiceCommonReq)
                .executeWithLifecycle(object : BaseSubscriber<List<LoveCodeBean>>(view) {
                    override fun onNext(t: List<LoveCodeBean>) {
                        super.onNext(t)
                        view.showLoveCodes(t)
                    }

                }, lifecycleProvider)
    }

    /**
     * 获取载具类型数据字典
     */
    fun loadVehicleTypes() {
        // Needs no request object; the list comes from getVehTypes without parameters and goes
        // straight to showVehicleTypes.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getVehTypes()
                .executeWithLifecycle(object : BaseSubscriber<List<VehTypeBean>>(view) {
                    override fun onNext(t: List<VehTypeBean>) {
                        super.onNext(t)
                        view.showVehicleTypes(t)
                    }

                }, lifecycleProvider)
    }


    /**
     * 保存设置
     */
    fun saveOption(optionReq: OptionReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // This calls the service's updateOption, while submitOption below calls the service's
        // saveOption; swapping the two would send settings to the other endpoint.
        invoiceService.updateOption(optionReq)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        // Only the base handling runs on success, so the view gets no callback
                        // from this method; submitOption is the path that ends in
                        // onOptionSubmitted.
                        super.onNext(t)
                    }

                }, lifecycleProvider)
    }

    /**
     * 提交设置到电子发票平台
     */
    fun submitOption(optionReq: OptionReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.saveOption(optionReq)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // Tells the view the settings were submitted after a successful response;
                        // the String itself is not inspected.
                        view.onOptionSubmitted()
                    }
                }, lifecycleProvider)
    }

    /**
     * Loads the printer list with no request parameters and passes it unchanged to showPrinters.
     */
    fun loadPrinters() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getPrinterInfoBeans()
                .executeWithLifecycle(object : BaseSubscriber<List<PrinterInfoBean>>(view) {
                    override fun onNext(t: List<PrinterInfoBean>) {
                        super.onNext(t)
                        view.showPrinters(t)
                    }

                }, lifecycleProvider)
    }

}

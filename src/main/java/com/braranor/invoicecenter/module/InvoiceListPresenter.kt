/*
 * Loads invoice lists page by page for an InvoiceSimpleView. Both methods have the same shape.
 * Each stops without a request when checkNetworkAndHideLoading returns false. Otherwise it calls
 * the injected service with the page, ties the subscription to lifecycleProvider, and passes the
 * result to view.showInvoiceList after the base subscriber's own onNext.
 */
package com.braranor.invoicecenter.module

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.data.protocol.CateringInvoiceListData
import com.braranor.invoicecenter.data.protocol.InvoiceSimpleInfo
import com.braranor.invoicecenter.presenter.view.InvoiceSimpleView
import javax.inject.Inject

/**
 * 电子发票操作
 */
class InvoiceListPresenter : BasePresenter<InvoiceSimpleView>() {

    /**
     * Filled by the injector before any load method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var invoiceService: InvoiceCenterApi

    /**
     * 发票记录查询
     */
    fun loadInvoiceSimpleList(page: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getInvoiceSimpleList(page)
                .executeWithLifecycle(object : BaseSubscriber<List<InvoiceSimpleInfo>>(view) {
                    override fun onNext(t: List<InvoiceSimpleInfo>) {
                        super.onNext(t)
                        view.showInvoiceList(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * 查询电子发票
     */
    fun loadCateringInvoices(page: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getCateringInvoiceList(page)
                .executeWithLifecycle(object : BaseSubscriber<CateringInvoiceListData>(view) {
                    override fun onNext(t: CateringInvoiceListData) {
                        super.onNext(t)
                        // A response whose invoiceList is null leaves the view unchanged instead
                        // of showing an empty list.
                        t.invoiceList?.let {
                            view.showInvoiceList(it)
                        }
                    }
                }, lifecycleProvider)
    }
}

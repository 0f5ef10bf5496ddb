/*
 * Drives after-sale and invoice screens: each public method issues one OrderApi request and hands
 * its success to one AfterSaleInvoiceView callback. Every method first stops when
 * checkNetworkAndHideLoading() returns false. It then subscribes with a BaseSubscriber bound to
 * the view, passing lifecycleProvider to the aliased execute helper. Each success path calls
 * super.onNext before touching the view. No method overrides onError, so failures stay with
 * BaseSubscriber.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.data.protocol.RefusedApplyReq
import com.braranor.ordercenter.data.protocol.ReturnOrderReq
import com.braranor.ordercenter.view.AfterSaleInvoiceView
import javax.inject.Inject

class AfterSalePresenter : BasePresenter<AfterSaleInvoiceView>() {

    /**
     * lateinit, so calling any method before injection has set it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var orderService: OrderApi

    /**
     * Renders the full detail through showAfterSaleDetail. loadReturnOrderDetail receives the same
     * type but routes it to showAfterSaleSummary instead.
     */
    fun loadAfterSaleOrderDetail(orderNo: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getAfterSaleDetailById(orderNo).executeWithLifecycle(object : BaseSubscriber<AfterSaledOrderDetailInfo>(view) {
            override fun onNext(t: AfterSaledOrderDetailInfo) {
                super.onNext(t)
                view.showAfterSaleDetail(t)
            }
        }, lifecycleProvider)
    }

    /**
     * The returned AfterSaledOrderDetailInfo is not passed to the view; a successful refusal only
     * triggers refreshInvoice.
     */
    fun refuseAfterSaleApply(orderNo: String, refusedApplyReq: RefusedApplyReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.refuseAfterSale(orderNo, refusedApplyReq).executeWithLifecycle(object : BaseSubscriber<AfterSaledOrderDetailInfo>(view) {
            override fun onNext(t: AfterSaledOrderDetailInfo) {
                super.onNext(t)
                view.refreshInvoice()
            }
        }, lifecycleProvider)
    }

    fun loadReturnOrderDetail(orderNo: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getRefundOrderDetail(orderNo).executeWithLifecycle(object : BaseSubscriber<AfterSaledOrderDetailInfo>(view) {
            override fun onNext(t: AfterSaledOrderDetailInfo) {
                super.onNext(t)
                view.showAfterSaleSummary(t)
            }
        }, lifecycleProvider)
    }

    /**
     * Likewise ignores the returned detail on success and only calls clearInvoice.
     */
    fun submitReturnOrder(orderNo: String, returnOrderReq: ReturnOrderReq){
        if (!checkNetworkAndHideLoading()) return
        orderService.submitReturnOrder(orderNo, returnOrderReq).executeWithLifecycle(object : BaseSubscriber<AfterSaledOrderDetailInfo> (view) {
            override fun onNext(t: AfterSaledOrderDetailInfo) {
                super.onNext(t)
                view.clearInvoice()
            }
        }, lifecycleProvider)
    }

    fun loadInvoiceInfo(orderNo: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getNetInvoice(orderNo).executeWithLifecycle(object : BaseSubscriber<NetInvoiceInfo>(view) {
            override fun onNext(t: NetInvoiceInfo) {
                super.onNext(t)
                view.showInvoiceInfo(t)
            }
        }, lifecycleProvider)
    }

    /**
     * The response is a list, but only its first entry reaches showUploadResult. An empty list
     * shows nothing, and any later entries are dropped.
     */
    fun cancelInvoice(cancelInvoiceReq: CanacelInvoiceReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.cancelInvoice(cancelInvoiceReq).executeWithLifecycle(object : BaseSubscriber<List<InvoiceUploadRsp>>(view) {
            override fun onNext(t: List<InvoiceUploadRsp>) {
                super.onNext(t)
                if (t.isNotEmpty()) view.showUploadResult(t[0])
            }
        }, lifecycleProvider)
    }
}

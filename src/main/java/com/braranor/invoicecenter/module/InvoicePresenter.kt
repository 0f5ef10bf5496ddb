/*
 * Drives an InvoiceDetailView: it fetches an invoice by order number, sends an invoice email, and
 * loads catering invoice details by order id or by invoice number. Each method returns early when
 * checkNetworkAndHideLoading reports false. Otherwise it subscribes through the lifecycle-bound
 * execute, and its override forwards the result to one view method. Both detail lookups end in
 * showCateringInvoiceDetails, so the view handles a single list shape.
 */
package com.braranor.invoicecenter.module

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.invoice.VehTypeBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.data.protocol.InvoiceSendEmailReq
import com.braranor.invoicecenter.presenter.view.InvoiceDetailView
import javax.inject.Inject

/**
 * 电子发票操作
 */
class InvoicePresenter : BasePresenter<InvoiceDetailView>() {

    @Inject
    lateinit var invoiceService: InvoiceCenterApi

    /**
     * 根据订单号读取发票内容
     */
    fun loadInvoiceByOrderNo(orderNo: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getNetInvoice(orderNo)
                .executeWithLifecycle(object : BaseSubscriber<NetInvoiceInfo>(view) {
                    override fun onNext(t: NetInvoiceInfo) {
                        super.onNext(t)
                        view.showNetInvoice(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * 发送邮件
     */
    fun sendInvoiceEmail(invoiceSendEmailReq: InvoiceSendEmailReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The success payload is typed VehTypeBean but is not read; the view only learns that the
        // send finished.
        invoiceService.sendEmail(invoiceSendEmailReq)
                .executeWithLifecycle(object : BaseSubscriber<VehTypeBean>(view) {
                    override fun onNext(t: VehTypeBean) {
                        super.onNext(t)
                        view.onLoadComplete()
                    }

                    // super.onError runs first, so the base subscriber's handling happens even
                    // when the error is then treated as completion.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        //状态为200时同样视为完成
                        if (e is BaseException && e.status == 200) {
                            view.onLoadComplete()
                        }
                    }
                }, lifecycleProvider)
    }

    /**
     * 根据订单发票获取发票详情
     */
    fun loadCateringDetail(orderId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getCateringInvoiceDetails(orderId).executeWithLifecycle(
                object : BaseSubscriber<List<InvoiceDetailForCateringInfo>>(view) {
                    override fun onNext(t: List<InvoiceDetailForCateringInfo>) {
                        super.onNext(t)
                        view.showCateringInvoiceDetails(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * 输入发票号查询发票
     */
    fun loadInvoiceDetail(invoiceNo: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        invoiceService.getCateringInvoiceDetail(invoiceNo).executeWithLifecycle(
                object : BaseSubscriber<InvoiceDetailForCateringInfo>(view) {
                    override fun onNext(t: InvoiceDetailForCateringInfo) {
                        super.onNext(t)
                        // The single result is wrapped in a one-element list so this lookup reuses
                        // the view method that loadCateringDetail uses.
                        view.showCateringInvoiceDetails(listOf(t))
                    }
                }, lifecycleProvider)
    }
}

/*
 * Fetches card QR-code info and catering invoice details, returns QR-code orders and cancels
 * invoices, each through one OrderApi call with results routed to InvoiceCateringView. Every
 * method first checks checkNetworkAndHideLoading() and then subscribes with lifecycleProvider.
 * Some error handlers go beyond BaseSubscriber's default. They branch on BaseException.status to
 * refresh or clear the view, and cancelInvoice writes the shared ApiClient.invoiceOrigin on
 * failure.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.ReturnQrcodeOrderReq
import com.braranor.ordercenter.view.InvoiceCateringView
import javax.inject.Inject

class InvoicePresenter : BasePresenter<InvoiceCateringView>() {
    @Inject
    lateinit var orderService: OrderApi

    /**
     * 获取卡券二维码信息
     *
     * @param orderId 订单编号
     */
    fun loadCardQrcodeInfo(orderId: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getCardQrcode(orderId).executeWithLifecycle(object : BaseSubscriber<CardQrcodeInfo>(view) {
            override fun onNext(t: CardQrcodeInfo) {
                super.onNext(t)
                view.showCardQrcode(t)
            }

            // Runs the base error handling first; only a BaseException with status 400 makes the
            // view refresh, and any other error, or null, stops after the base handling.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e != null && e is BaseException && e.status == 400) {
                    view.refreshInvoiceCatering()
                }
            }
        }, lifecycleProvider)
    }

    /**
     * 退回电子卡券订单
     * */
    fun returnQrcodeOrder(returnQrcodeOrderReq: ReturnQrcodeOrderReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.returnQrcodeOrder(returnQrcodeOrderReq).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.clearInvoiceCatering()
            }

            // A BaseException carrying status 200 is handled like success and clears the view, the
            // same as onNext; other failures only get the base handling.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e != null && e is BaseException && e.status == 200) {
                    view.clearInvoiceCatering()
                }
            }
        }, lifecycleProvider)
    }

    /**
     * 获取发票详情
     *
     * @param invoiceNo 发票编号
     */
    fun loadInvoiceDetail(invoiceNo: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getInvoiceDetailForCatering(invoiceNo).executeWithLifecycle(object :BaseSubscriber<InvoiceDetailForCateringInfo>(view){
            override fun onNext(t: InvoiceDetailForCateringInfo) {
                super.onNext(t)
                view.showInvoiceCateringDetail(t)
            }
        },lifecycleProvider)
    }

    /**
     * 作废发票
     * */
    fun cancelInvoice(canacelInvoiceReq: CanacelInvoiceReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.cancelInvoice(canacelInvoiceReq).executeWithLifecycle(object : BaseSubscriber<List<InvoiceUploadRsp>>(view) {
            override fun onNext(t: List<InvoiceUploadRsp>) {
                super.onNext(t)
                // Only the first result is shown: a list of three responses displays t[0] alone,
                // and an empty list leaves the view unchanged.
                if (t.isNotEmpty()) {
                    view.showInvoiceCateringResult(t[0])
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Every failure sets the process-wide ApiClient.invoiceOrigin to this fixed value
                // after the base handling; success never touches it.
                ApiClient.invoiceOrigin = "umebiz"
            }
        }, lifecycleProvider)
    }
}

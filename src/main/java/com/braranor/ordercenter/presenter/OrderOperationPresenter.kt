/*
 * Backs an invoice and after-sale order screen, turning each user action into one OrderApi call
 * and one OrderInvoiceView callback. Every method gates on checkNetworkAndHideLoading() and
 * returns without touching the view when it is false. Read actions forward the returned object to
 * a matching show method. Cancellation, shipping reminders and receipt confirmation ignore the
 * payload and pass a localized string from BaseApplication.context instead. Subscriptions run
 * through the aliased execute extension bound to lifecycleProvider, and each onNext calls
 * super.onNext before the view call.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.R
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.ReturnOrderReq
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.view.OrderInvoiceView
import javax.inject.Inject

class OrderOperationPresenter : BasePresenter<OrderInvoiceView> (){

    @Inject
    lateinit var  orderService: OrderApi


    fun loadOrderDetail(orderNo: String){
        if (!checkNetworkAndHideLoading())return

        orderService.getOrderDetail(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<OrderDetailInfo>(view){
                    override fun onNext(t: OrderDetailInfo) {
                        super.onNext(t)
                        view.showOrderInvoiceDetail(t);
                    }

                },lifecycleProvider)

    }
    /**
     * The server's AfterSaledOrderDetailInfo response, not the submitted request, is what reaches
     * showOrderInvoiceAfterSale.
     */
    fun submitReturnOrder(returnOrderReq: ReturnOrderReq)
    {
        if (!checkNetworkAndHideLoading())return

        orderService.returnOrder(returnOrderReq)
                .executeWithLifecycle(object :BaseSubscriber<AfterSaledOrderDetailInfo>(view){
                    override fun onNext(t: AfterSaledOrderDetailInfo) {
                        super.onNext(t)
                        view.showOrderInvoiceAfterSale(t);
                    }

                },lifecycleProvider)
    }


    fun loadOrderLogistics(orderNo:String)
    {
        if (!checkNetworkAndHideLoading())return

        orderService.getLogisticsList(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<List<LogisticsInfo>>(view){
                    override fun onNext(t: List<LogisticsInfo>) {
                        super.onNext(t)
                        view.showInvoiceLogistics(t);
                    }

                },lifecycleProvider)
    }
    /**
     * Sends both orderNo and the request to getReturnOrderDetail. The OrderDetailInfo it returns
     * is not used, and any emission is reported with the cancel_success string.
     */
    fun cancelReturnOrder(orderNo: String,returnOrderReq: ReturnOrderReq)
    {
        if (!checkNetworkAndHideLoading())return

        orderService.getReturnOrderDetail(orderNo,returnOrderReq)
                .executeWithLifecycle(object :BaseSubscriber<OrderDetailInfo>(view){
                    override fun onNext(t: OrderDetailInfo) {
                        super.onNext(t)
                        view.showInvoiceTip(BaseApplication.context.getString(R.string.cancel_success))

                    }

                },lifecycleProvider)
    }

    /**
     * As in cancelReturnOrder, the OrderDetailInfo from getOrderDetailByCode is ignored, and an
     * emission only produces the cancel_success tip.
     */
    fun cancelOrder(orderNo: String){
        if (!checkNetworkAndHideLoading())return

        orderService.getOrderDetailByCode(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<OrderDetailInfo>(view){
                    override fun onNext(t: OrderDetailInfo) {
                        super.onNext(t)
                        view.showInvoiceTip(BaseApplication.context.getString(R.string.cancel_success))

                    }

                },lifecycleProvider)
    }



    /**
     * The NetInvoiceInfo for orderNo goes straight to showNetInvoice without inspection.
     */
    fun loadInvoice(orderNo:String)
    {
        if (!checkNetworkAndHideLoading())return

        orderService.getNetInvoice(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<NetInvoiceInfo>(view){
                    override fun onNext(t: NetInvoiceInfo) {
                        super.onNext(t)
                        view.showNetInvoice(t)
                    }

                },lifecycleProvider)
    }

    /**
     * Fetches the invoice description message for orderNo and forwards it unchanged to
     * showInvoiceDescribe.
     */
    fun loadInvoiceDescribe(orderNo: String)
    {
        if (!checkNetworkAndHideLoading())return

        orderService.getInvoiceDescribe(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<InvoiceDescibeMsg>(view){
                    override fun onNext(t: InvoiceDescibeMsg) {
                        super.onNext(t)
                        view.showInvoiceDescribe(t)
                    }

                },lifecycleProvider)
    }

    fun cancelInvoice(canacelInvoiceReq: CanacelInvoiceReq)
    {
        if (!checkNetworkAndHideLoading())return

        orderService.cancelInvoice(canacelInvoiceReq)
                .executeWithLifecycle(object :BaseSubscriber<List<InvoiceUploadRsp>>(view){
                    override fun onNext(t: List<InvoiceUploadRsp>) {
                        super.onNext(t)
                        // The response is a list, but only its first element reaches the view. For
                        // a two-element result only t[0] is shown, and an empty list produces no
                        // view call at all.
                        if (t.isNotEmpty()){
                            view.showInvoiceUploadResult(t[0])
                        }
                    }

                },lifecycleProvider)

    }

    /**
     * Calls the same endpoint as OrderListPresenter.sendProduct but reports differently: the
     * LogisticsInfo is dropped and the remind_success string is passed to showInvoiceError.
     */
    fun sendProduct(sendProductReq:SendProductReq){
        if (!checkNetworkAndHideLoading())return
        orderService.sendProduct(sendProductReq)
                .executeWithLifecycle(object :BaseSubscriber<LogisticsInfo>(view){
                    override fun onNext(t: LogisticsInfo) {
                        super.onNext(t)
                        view.showInvoiceError(BaseApplication.context.getString(R.string.remind_success))
                    }

                },lifecycleProvider)

    }

    /**
     * Calls getLogistics with orderNo and passes the take_success string to showInvoiceError on
     * any emission; the LogisticsInfo itself is unused.
     */
    fun confirmReceipt(orderNo:String)
    {
        if (!checkNetworkAndHideLoading())return
        orderService.getLogistics(orderNo)
                .executeWithLifecycle(object :BaseSubscriber<LogisticsInfo>(view){
                    override fun onNext(t: LogisticsInfo) {
                        super.onNext(t)
                        view.showInvoiceError(BaseApplication.context.getString(R.string.take_success))
                    }

                },lifecycleProvider)
    }

}

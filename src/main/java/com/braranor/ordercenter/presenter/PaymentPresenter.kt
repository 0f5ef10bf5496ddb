/*
 * Loads package, store and QR-code data, takes scan and card payments and recognizes cards, each
 * through one OrderApi call. Every method follows the same path. It returns early when
 * checkNetworkAndHideLoading() is false, subscribes with lifecycleProvider, lets BaseSubscriber
 * handle the emission, then forwards the result to one PayResultView callback. No state is kept
 * between calls, so the order of calls is up to the view.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.AutoRecognitionCardRequest
import com.braranor.ordercenter.data.protocol.CardPayResponse
import com.braranor.ordercenter.data.protocol.EWMInfo
import com.braranor.ordercenter.data.protocol.PackageInfo
import com.braranor.ordercenter.data.protocol.PayResponse
import com.braranor.ordercenter.data.protocol.PayStoreInfo
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.view.PayResultView
import javax.inject.Inject

class PaymentPresenter : BasePresenter<PayResultView>() {
    @Inject
    lateinit var orderService: OrderApi

    /**
     * 获取支付包信息
     * @param orderNum 支付订单号
     */
    fun loadPackageInfo(orderNum: String) {
        // The order number is passed straight to getPackageInfo, and the result is shown via
        // showPackageInfo.
        if (!checkNetworkAndHideLoading()) return
        orderService.getPackageInfo(orderNum).executeWithLifecycle(object : BaseSubscriber<PackageInfo>(view) {
            override fun onNext(t: PackageInfo) {
                super.onNext(t)
                view.showPackageInfo(t)
            }
        }, lifecycleProvider)
    }
    /**
     * 扫码支付
     *
     *  @param request 扫码请求
     */
    fun payByScan(request:ScanPayReq) {
        if (!checkNetworkAndHideLoading()) return
        // Scan payments use getScanPayResult and report through showPayResult; payByCard takes the
        // same ScanPayReq type but uses a different endpoint and callback.
        orderService.getScanPayResult(request).executeWithLifecycle(object : BaseSubscriber<PayResponse>(view){
            override fun onNext(t: PayResponse) {
                super.onNext(t)
                view.showPayResult(t)
            }
        },lifecycleProvider)
    }

    /**
     * 加载支付门店信息
     */
    fun loadPayStoreInfo() {
        if (!checkNetworkAndHideLoading()) return
        orderService.getPayStoreInfo().executeWithLifecycle(object : BaseSubscriber<PayStoreInfo>(view) {
            override fun onNext(t: PayStoreInfo) {
                super.onNext(t)
                view.showPayStore(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 获取门店收款二维码
     * @param orderNum 订单编号
     */
    fun loadEwmInfo(orderNum: String) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getEwmInfo(orderNum).executeWithLifecycle(object : BaseSubscriber<EWMInfo>(view) {
            override fun onNext(t: EWMInfo) {
                super.onNext(t)
                view.showEwmCode(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 自动识别卡
     */
    fun autoRecognizeCard(request: AutoRecognitionCardRequest) {
        if (!checkNetworkAndHideLoading()) return
        // The string from a successful recognition goes to showPayError, so the view presents it
        // through its error display rather than a success path.
        orderService.autoRecognizeCard(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showPayError(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 刷卡支付
     */
    fun payByCard(request:ScanPayReq){
        if(!checkNetworkAndHideLoading()) return
        // The card payment result comes back as CardPayResponse and goes to showCardPayResult,
        // separate from the scan payment's showPayResult.
        orderService.getCardPayResult(request).executeWithLifecycle(object :BaseSubscriber<CardPayResponse>(view){
            override fun onNext(t: CardPayResponse) {
                super.onNext(t)
                view.showCardPayResult(t)
            }
        },lifecycleProvider)
    }
}

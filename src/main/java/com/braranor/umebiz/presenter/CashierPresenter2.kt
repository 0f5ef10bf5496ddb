/*
 * Loads cashier data through the injected service and hands each result to one CashierView method:
 * pay types, print settings, options, order pages, unread orders, service calls, love codes,
 * cash-box opening and petty-cash checks. Each method first runs one of three base guards and
 * returns without a request when it gives false: showLoading(), checkNetworkAndHideLoading(), or
 * checkNetworkOptionalHide with the reload flag. Results arrive through BaseSubscriber objects
 * passed together with lifecycleProvider, and each onNext calls super before updating the view.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.UnreadOrderData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.umebiz.data.bean.OpenCashBoxRequest
import com.braranor.umebiz.data.bean.OpenCashBoxResponse
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.ValidatePettyCashRequest
import com.braranor.umebiz.data.protocol.ValidatePettyCashResponse
import com.braranor.umebiz.view.CashierView
import com.braranor.umebiz.service.BizApiService
import com.braranor.usercenter.data.protocol.CallServiceInfo
import javax.inject.Inject

class CashierPresenter2 : BasePresenter<CashierView>(){
    @Inject
    lateinit var retailService: BizApiService

    fun loadCustomPayTypes() {
        if (!showLoading())
            return

        retailService.getCustomPayTypes().executeWithLifecycle(object : BaseSubscriber<List<CustomPayTypeBean>>(view) {
            override fun onNext(t: List<CustomPayTypeBean>) {
                super.onNext(t)
                view.showPayTypes(t)
            }
        }, lifecycleProvider)
    }

    fun loadPrintInfo() {
        if (!checkNetworkAndHideLoading())
            return
        // This is the same print-info request as in HandOverPresenter, but here the list goes to
        // the view as received rather than copied.
        retailService.getPrintInfos().executeWithLifecycle(object : BaseSubscriber<List<PrintInfoVo>>(view) {
            override fun onNext(t: List<PrintInfoVo>) {
                super.onNext(t)
                view.showPrintInfo(t)
            }
        }, lifecycleProvider)

    }

    fun loadNewOptions() {
        if (!checkNetworkAndHideLoading())
            return
        retailService.getNewOptions().executeWithLifecycle(object : BaseSubscriber<List<NewOptionVo>>(view) {
            override fun onNext(t: List<NewOptionVo>) {
                super.onNext(t)
                view.showOptions(t)
            }
        }, lifecycleProvider)
    }

    /**
     * The subscriber overrides nothing, so the looked-up string is handled only by BaseSubscriber
     * itself and never reaches a view method.
     */
    fun checkToken(token:String){
        if(!showLoading())
            return
        retailService.getStringByCode(token).executeWithLifecycle(object : BaseSubscriber<String>(view) {

        }, lifecycleProvider)
    }

    fun openCashBox(operCode: String,operPwd: String) {
        if(!showLoading())
            return
        // The operator code and password go to the service only inside this request object.
        val openCashBoxRequest:OpenCashBoxRequest = OpenCashBoxRequest(operCode,operPwd)
        retailService.openCashBox(openCashBoxRequest).executeWithLifecycle(object : BaseSubscriber<OpenCashBoxResponse>(view) {
            override fun onNext(t: OpenCashBoxResponse) {
                super.onNext(t)
                // Writes a fixed end-of-request entry tagged with the endpoint path before the
                // view sees the response.
                LogWriter.logNetwork("meal/cashBox/open","请求结束")
                view.showOpenCashBox(t)
            }
        }, lifecycleProvider)
    }

    fun loadOrderInfo(orderStatus: String,page: Int,isReload: Boolean) {
        // The reload flag is handed to the guard, which decides whether the request goes ahead at
        // all.
        if (!checkNetworkOptionalHide(isReload))
            return
        retailService.getOrderInfo(orderStatus,page).executeWithLifecycle(object : BaseSubscriber<OrderInfoData>(view) {
            override fun onNext(t: OrderInfoData) {
                super.onNext(t)
                // Pages for the UNCONFIRM status go to showOrderDetail, and any other status
                // string goes to showOrderInfo, with the same OrderInfoData type either way.
                if (orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus) {
                    view.showOrderDetail(t)
                } else {
                    view.showOrderInfo(t)
                }
            }
        }, lifecycleProvider)
    }

    fun loadUnreadOrders(isReload: Boolean) {
        if (!checkNetworkOptionalHide(isReload))
            return
        retailService.getUnreadOrders().executeWithLifecycle(object : BaseSubscriber<UnreadOrderData>(view) {
            override fun onNext(t: UnreadOrderData) {
                super.onNext(t)
                view.showUnreadOrders(t)
            }
        }, lifecycleProvider)
    }

    fun loadCallServices() {
        if (!showLoading())
            return
        retailService.getCallServices().executeWithLifecycle(object : BaseSubscriber<List<CallServiceInfo>>(view) {
            override fun onNext(t: List<CallServiceInfo>) {
                super.onNext(t)
                view.showServiceCalls(t)
            }
        }, lifecycleProvider)

    }

    fun loadLoveCodes() {
        if (!showLoading())
            return
        retailService.getLoveCodes().executeWithLifecycle(object : BaseSubscriber<List<LoveCodeBean>>(view) {
            override fun onNext(t: List<LoveCodeBean>) {
                super.onNext(t)
                // This follows the same end-of-request log pattern as openCashBox, tagged with the
                // love-code endpoint path.
                LogWriter.logNetwork("meal/invoice/lovecode","请求结束")
                view.showLoveCodes(t)
            }
        }, lifecycleProvider)
    }

    /**
     * Unlike openCashBox, this path uses the network guard rather than showLoading(), and it logs
     * the validation endpoint once the response arrives.
     */
    fun validatePettyCash(request: ValidatePettyCashRequest) {
        if (!checkNetworkAndHideLoading())
            return
        retailService.validatePettyCash(request).executeWithLifecycle(object : BaseSubscriber<ValidatePettyCashResponse>(view) {
            override fun onNext(t: ValidatePettyCashResponse) {
                super.onNext(t)
                LogWriter.logNetwork("meal/pettyCash/validate","请求结束")
                view.showPettyCash(t)
            }
        }, lifecycleProvider)
    }
}

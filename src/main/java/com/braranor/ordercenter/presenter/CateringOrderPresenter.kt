/*
 * Drives one catering-order screen: each public method sends one request through orderService and
 * hands the reply to a CateringOrderView method. Every request is bound to lifecycleProvider by
 * executeWithLifecycle and handled by a BaseSubscriber built with the view, whose base onNext or
 * onError runs before the screen-specific reaction. Most methods call checkNetworkAndHideLoading
 * first and do nothing when it returns false; markOrderDone and denyUberOrder gate on showLoading
 * instead. orderService is lateinit, so it must be assigned before any method runs or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.OrderIdReq
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.ReturnAllResultVo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.DenyUberOrderRequest
import com.braranor.ordercenter.data.protocol.ReturnAllFoodReq
import com.braranor.ordercenter.view.CateringOrderView

class CateringOrderPresenter : BasePresenter<CateringOrderView>() {
    lateinit var orderService: OrderApi

    fun loadCateringOrder(orderId: String) {
        // A false result returns before any request is built, so no subscriber exists and the view
        // gets no callback at all.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.getCateringOrderDetail(orderId).executeWithLifecycle(
            object : BaseSubscriber<CateringOrderDetailInfo>(view) {
                override fun onNext(t: CateringOrderDetailInfo) {
                    // The base handling runs first, and only then is the detail passed to the
                    // view.
                    super.onNext(t)
                    view.showCateringDetail(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Only a BaseException with status 400 asks the view to refresh; any other
                    // error gets just the base handling. The null check adds nothing beyond the is
                    // check, since null is never a BaseException.
                    if (e != null && e is BaseException && e.status == 400) {
                        view.refreshCatering()
                    }
                }
            },
            lifecycleProvider
        )
    }

    fun loadPrintInfo() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.getPrintInfoList().executeWithLifecycle(
            object : BaseSubscriber<List<PrintInfoVo>>(view) {
                override fun onNext(t: List<PrintInfoVo>) {
                    super.onNext(t)
                    // The list is passed on as received, including when it is empty.
                    view.showCateringPrintList(t)
                }
            },
            lifecycleProvider
        )
    }

    fun loadInvoiceDetails(orderId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.getInvoiceDetailList(orderId).executeWithLifecycle(
            object : BaseSubscriber<List<InvoiceDetailForCateringInfo>>(view) {
                override fun onNext(t: List<InvoiceDetailForCateringInfo>) {
                    super.onNext(t)
                    // The whole list is forwarded; this presenter does no filtering or ordering.
                    view.showCateringInvoiceDetails(t)
                }
            },
            lifecycleProvider
        )
    }

    fun queryInvoiceStatus(orderId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.getOrderPrintText(orderId).executeWithLifecycle(
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    // The returned string is never read; a successful reply only sets the catering
                    // flag to false.
                    view.setCateringFlag(false)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // A BaseException carrying status 200 is treated like success, so the flag
                    // becomes false on either path; any other error leaves the flag untouched.
                    if (e != null && e is BaseException && e.status == 200) {
                        view.setCateringFlag(false)
                    }
                }
            },
            lifecycleProvider
        )
    }

    fun confirmOrder(orderIdReq: OrderIdReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.handleOrderId(orderIdReq).executeWithLifecycle(
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    // Mirrors queryInvoiceStatus with the opposite value: success sets the flag to
                    // true and the reply text is ignored.
                    view.setCateringFlag(true)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // As above, an error with status 200 still sets the flag to true.
                    if (e != null && e is BaseException && e.status == 200) {
                        view.setCateringFlag(true)
                    }
                }
            },
            lifecycleProvider
        )
    }

    fun returnAllFood(returnAllFoodReq: ReturnAllFoodReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.returnAllFood(returnAllFoodReq).executeWithLifecycle(
            object : BaseSubscriber<ReturnAllResultVo>(view) {
                override fun onNext(t: ReturnAllResultVo) {
                    super.onNext(t)
                    view.showReturnAllResult(t)
                }

                override fun onError(e: Throwable?) {
                    // Only the base error handling runs; the view gets no return-all result on
                    // failure.
                    super.onError(e)
                }
            },
            lifecycleProvider
        )
    }

    fun cancelInvoice(canacelInvoiceReq: CanacelInvoiceReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.cancelInvoice(canacelInvoiceReq).executeWithLifecycle(
            object : BaseSubscriber<List<InvoiceUploadRsp>>(view) {
                override fun onNext(t: List<InvoiceUploadRsp>) {
                    super.onNext(t)
                    // Only the first element reaches the view: an empty list produces no call, and
                    // for a two-item reply t[1] is ignored.
                    if (t.isNotEmpty()) {
                        view.showCateringInvoiceResult(t[0])
                    }
                }
            },
            lifecycleProvider
        )
    }

    fun markOrderDone(orderId: String) {
        // Gated by showLoading rather than the network check; a false result skips the request.
        if (!showLoading()) {
            return
        }
        orderService.checkOrder(orderId).executeWithLifecycle(
            object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    // The Boolean payload is not inspected, so a reply of false still clears the
                    // order on the view.
                    view.clearCateringOrder()
                }
            },
            lifecycleProvider
        )
    }

    fun denyUberOrder(orderId: String, request: DenyUberOrderRequest) {
        if (!showLoading()) {
            return
        }
        orderService.denyUberOrder(orderId, request).executeWithLifecycle(
            object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    // As in markOrderDone, any successful reply, true or false, finishes the
                    // screen.
                    view.finishCatering()
                }
            },
            lifecycleProvider
        )
    }
}

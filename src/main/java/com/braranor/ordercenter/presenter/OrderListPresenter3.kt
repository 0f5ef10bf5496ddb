/*
 * Backs a catering payment and order-list screen: each method issues one orderService request
 * bound to lifecycleProvider and hands the reply to CateringPayView. Three gates are used:
 * checkNetworkOptionalHide with a caller-supplied flag for the list loads and the record query,
 * showLoading for single-order actions, and checkNetworkAndHideLoading for the detail load; a
 * false result from any of them skips the request. Errors on the two list loads make the view
 * refresh, and a 400 on the detail load closes the payment screen.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.DenyUberOrderRequest
import com.braranor.ordercenter.view.CateringPayView

class OrderListPresenter3 : BasePresenter<CateringPayView>() {
    lateinit var orderService: OrderApi

    fun loadQrcodeList(braId: String, type: Int, keyword: String?,
                       dateStart: String?, dateEnd: String?, isRefresh : Boolean) {
        // isRefresh goes straight to checkNetworkOptionalHide, so each caller chooses how the gate
        // behaves; keyword and both dates may be null and are forwarded unchanged.
        if (!checkNetworkOptionalHide(isRefresh)) {
            return
        }
        orderService.getCardQrcodeList(braId, type,
                    keyword, dateStart, dateEnd).executeWithLifecycle(
            object : BaseSubscriber<ListData<CardQrcodeInfo>>(view) {
                override fun onNext(t: ListData<CardQrcodeInfo>) {
                    super.onNext(t)

                    view.showCardQrcodes(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)

                    // Any error, whatever its type or status, triggers a refresh after the base
                    // handling.
                    view.refreshCateringOrder()
                }
            },
            lifecycleProvider
        )
    }

    fun loadOrderList(
        orderStatus: String,
        orderType: String,
        page: Int,
        autoFetching: Boolean
    ) {
        // autoFetching takes the same role here that isRefresh has in loadQrcodeList.
        if (!checkNetworkOptionalHide(autoFetching)) {
            return
        }
        // page is forwarded as given; no paging state is kept in this presenter.
        orderService.getOrderInfoByType(
                orderStatus,
                orderType,
                page
            ).executeWithLifecycle(
            object : BaseSubscriber<OrderInfoData>(view) {
                override fun onNext(t: OrderInfoData) {
                    super.onNext(t)
                    view.showOrderInfo(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view.refreshCateringOrder()
                }
            },
            lifecycleProvider
        )
    }

    fun refreshOrder(orderId: String, currentStatus: String?) {
        if (!showLoading()) {
            return
        }
        orderService.getOrderInfo(orderId, currentStatus).executeWithLifecycle(
            object : BaseSubscriber<OrderInfoData>(view) {
                override fun onNext(t: OrderInfoData) {
                    super.onNext(t)
                    // A single refreshed order goes to showOrderInfoUpdate, which is separate from
                    // the page-load callback showOrderInfo; errors get only base handling.
                    view.showOrderInfoUpdate(t)
                }
            },
            lifecycleProvider
        )
    }

    fun queryOrderStatus(orderId: String) {
        // This call always passes false to the gate, unlike the list loads.
        if (!checkNetworkOptionalHide(false)) {
            return
        }
        orderService.fetchOrderRecord(orderId).executeWithLifecycle(
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                }
            }, lifecycleProvider
        )
    }

    fun rejectUberOrder(orderId: String, request: DenyUberOrderRequest) {
        if (!showLoading()) {
            return
        }
        orderService.denyUberOrder(orderId, request).executeWithLifecycle(
                object : BaseSubscriber<Boolean>(view) {
            override fun onNext(t: Boolean) {
                super.onNext(t)
                // The Boolean reply is not inspected; any successful reply calls
                // showCateringLoading.
                view.showCateringLoading()
            }
        }, lifecycleProvider)
    }

    fun finishOrder(orderId: String) {
        if (!showLoading()) {
            return
        }
        orderService.checkOrder(orderId).executeWithLifecycle(
                object : BaseSubscriber<Boolean>(view) {
            override fun onNext(t: Boolean) {
                super.onNext(t)
                // Likewise, any successful reply, true or false, calls hideCateringLoading.
                view.hideCateringLoading()
            }
        }, lifecycleProvider)
    }

    fun loadCateringDetail(orderId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        orderService.getCateringOrderDetail(orderId).executeWithLifecycle(
            object : BaseSubscriber<CateringOrderDetailInfo>(view) {
                override fun onNext(t: CateringOrderDetailInfo) {
                    super.onNext(t)
                    view.showCateringOrderInfo(t)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Only a BaseException with status 400 closes the payment screen; other errors
                    // get just the base handling.
                    if (e != null && e is BaseException && e.status == 400) {
                        view.finishCateringPay()
                    }
                }
            },
            lifecycleProvider
        )
    }
}

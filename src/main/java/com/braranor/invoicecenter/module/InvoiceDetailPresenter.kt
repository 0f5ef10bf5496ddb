/*
 * Fetches order details from the injected InvoiceCenterApi and pushes each result to a
 * CateringOrderDetailView. Both load methods follow the same path. A guard call comes first, then
 * the API request, then executeWithLifecycle with an anonymous BaseSubscriber bound to the view
 * and lifecycleProvider, whose onNext hands the value to the view. The methods share only the
 * injected service and the view, so they can be called in any order.
 */
package com.braranor.invoicecenter.module

import android.annotation.SuppressLint
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.presenter.view.CateringOrderDetailView
import javax.inject.Inject

class InvoiceDetailPresenter : BasePresenter<CateringOrderDetailView>() {

    /**
     * Field injection must fill invoiceService before either load method runs; reading the
     * lateinit property earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var invoiceService: InvoiceCenterApi

    @SuppressLint("CheckResult")
    fun loadCateringOrderDetail(orderId: String) {
        // When checkNetworkAndHideLoading returns false, no request is made and the view receives
        // no detail callback.
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.getCateringOrderDetail(orderId)
                .executeWithLifecycle(
                        object : BaseSubscriber<CateringOrderDetailInfo>(view) {
                            override fun onNext(t: CateringOrderDetailInfo) {
                                super.onNext(t)
                                view.showCateringOrderDetail(t)
                            }
                        },
                        lifecycleProvider)
    }

    fun loadOrderDetail(orderNo: String) {
        if (!checkNetworkAndHideLoading()) { return }
        invoiceService.getOrderDetail(orderNo)
                .executeWithLifecycle(
                        object : BaseSubscriber<OrderDetailInfo>(view) {
                            override fun onNext(t: OrderDetailInfo) {
                                super.onNext(t)
                                view.showOrderDetail(t)
                            }
                        },
                        lifecycleProvider
                )
    }
}

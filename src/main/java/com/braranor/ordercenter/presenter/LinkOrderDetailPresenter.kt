/*
 * Fetches the linked-order detail for one order number and hands it to showLinkOrderDetail. The
 * call is skipped when checkNetworkAndHideLoading() returns false, and the injected orderService
 * must be set first. Errors are left to BaseSubscriber, since onError is not overridden.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.LinkOrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.LinkOrderDetailView
import javax.inject.Inject

class LinkOrderDetailPresenter : BasePresenter<LinkOrderDetailView>() {

    @Inject
    lateinit var orderService: OrderApi

    fun loadLinkOrderDetail(orderNo: String){
        if (!checkNetworkAndHideLoading()) return
        orderService.getLinkOrderDetail(orderNo).executeWithLifecycle(object : BaseSubscriber<LinkOrderDetailInfo>(view){
            override fun onNext(t: LinkOrderDetailInfo) {
                super.onNext(t)
                view.showLinkOrderDetail(t)
            }
        }, lifecycleProvider)
    }
}

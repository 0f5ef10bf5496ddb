/*
 * Sends a logistics change through OrderApi and shows the LogisticsInfo the server returns, so the
 * view displays the server's version rather than the request values. Nothing is sent when
 * checkNetworkAndHideLoading() returns false, and orderService must be injected first. Failures go
 * to BaseSubscriber unchanged.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.ModifyLogisticsReq
import com.braranor.ordercenter.view.LogisticsView
import javax.inject.Inject

class ModifyLogisticsPresenter : BasePresenter<LogisticsView>() {

    @Inject
    lateinit var orderService: OrderApi

    fun modifyLogistics(modifyLogisticsReq: ModifyLogisticsReq){
        if (!checkNetworkAndHideLoading()) return
        orderService.modifyLogistics(modifyLogisticsReq).executeWithLifecycle(object : BaseSubscriber<LogisticsInfo>(view){
            override fun onNext(t: LogisticsInfo) {
                super.onNext(t)
                view.showLogistics(t)
            }
        }, lifecycleProvider)
    }
}

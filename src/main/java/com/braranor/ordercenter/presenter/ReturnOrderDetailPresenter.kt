/*
 * Loads one after-sale record by its return number through OrderApi.getAfterSaleDetailById and
 * passes it to AfterSaleDetailView, tying the request to lifecycleProvider.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.view.AfterSaleDetailView
import javax.inject.Inject

class ReturnOrderDetailPresenter : BasePresenter<AfterSaleDetailView> (){

    @Inject
    lateinit var  orderService: OrderApi


    fun  loadReturnOrderDetail(returnNo: String)
    {
        // A false result from the inherited network gate ends the call before any request, leaving
        // the view unchanged.
        if (!checkNetworkAndHideLoading())return

        orderService.getAfterSaleDetailById(returnNo)
                .executeWithLifecycle(object :BaseSubscriber<AfterSaledOrderDetailInfo>(view){
                    override fun onNext(t: AfterSaledOrderDetailInfo) {
                        super.onNext(t)
                        view.showAfterSaleDetailInfo(t);
                    }

                },lifecycleProvider)
    }
}

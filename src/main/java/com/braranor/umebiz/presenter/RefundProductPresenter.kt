/*
 * Loads the products of a refund record for a RefundProductView once the network check passes, and
 * binds the request to lifecycleProvider.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RefundProductBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.RefundProductView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class RefundProductPresenter : BasePresenter<RefundProductView>() {
    @Inject
    lateinit var retailService: BizApiService

    /**
     * All three arguments go straight to getRefundProducts; extra may be null and is passed along
     * as null.
     */
    fun loadRefundProducts(itemStatus: String, recordId: String, extra: String?) {
        if (!checkNetworkAndHideLoading()) return
        retailService.getRefundProducts(itemStatus, recordId, extra)
            .executeWithLifecycle(object : BaseSubscriber<List<RefundProductBean>>(view) {
                override fun onNext(t: List<RefundProductBean>) {
                    super.onNext(t)
                    // The view gets a mutable copy of the emitted list.
                    view.showRefundProducts(t.toMutableList())
                }
            }, lifecycleProvider)
    }
}

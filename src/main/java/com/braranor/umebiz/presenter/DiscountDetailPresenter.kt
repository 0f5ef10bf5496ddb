/*
 * Fetches one page of discount detail for a daily id and discount type, then passes the
 * DiscountDetailData result to showDiscountDetail.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.DiscountDetailData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.DiscountDetailView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class DiscountDetailPresenter : BasePresenter<DiscountDetailView>() {

    @Inject
    lateinit var retailService: BizApiService

    fun queryDiscountDetail(dailyId: String, discountType: String, page: Int) {
        // A false result from checkNetworkAndHideLoading stops the call before any request.
        if (!checkNetworkAndHideLoading()) return
        // page goes to the service as given. This presenter keeps no paging state, so the caller
        // tracks which page comes next.
        retailService.getDiscountDetail(dailyId, discountType, page)
                .executeWithLifecycle(object : BaseSubscriber<DiscountDetailData>(view) {
                    override fun onNext(t: DiscountDetailData) {
                        super.onNext(t)
                        view.showDiscountDetail(t)
                    }
                }, lifecycleProvider)
    }

}

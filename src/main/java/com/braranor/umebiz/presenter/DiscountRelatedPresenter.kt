/*
 * Loads discount relation data for a daily id, a product id and a page number. The two entry
 * points differ only in the service call: getDiscountRelated or getDiscountRelatedPage. Both
 * deliver the DiscountRelatedData to the same view.showDiscountRelated(), so the view cannot tell
 * which call produced it.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.DiscountRelatedData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.DiscountView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class DiscountRelatedPresenter : BasePresenter<DiscountView>() {


    @Inject
    lateinit var retailService: BizApiService

    /**
     * 获取折扣关联信息
     */
    fun loadDiscount(dailyId: String, productId: String, page: Int) {
        // A false check ends the call. No request is sent, and the view receives nothing for this
        // page.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getDiscountRelated(dailyId, productId, page)
            .executeWithLifecycle(
                object : BaseSubscriber<DiscountRelatedData>(view) {
                    override fun onNext(t: DiscountRelatedData) {
                        super.onNext(t)
                        view.showDiscountRelated(t)
                    }
                },
                lifecycleProvider
            )
    }


    /**
     * 获取折扣关联信息
     */
    fun loadRelatedDiscount(dailyId: String, productId: String, page: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // Takes the same three arguments as loadDiscount but routes them to the paged service
        // call.
        retailService.getDiscountRelatedPage(dailyId, productId, page)
            .executeWithLifecycle(
                object : BaseSubscriber<DiscountRelatedData>(view) {
                    override fun onNext(t: DiscountRelatedData) {
                        super.onNext(t)
                        view.showDiscountRelated(t)
                    }
                },
                lifecycleProvider
            )
    }


}

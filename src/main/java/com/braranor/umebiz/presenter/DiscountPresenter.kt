/*
 * Backs a catering discount screen. loadCateringDiscounts fetches the discount list for display,
 * and submitDiscount posts a DiscountRequest to the service's disableDiscount call. A 200 code
 * from that post calls view.onDiscountSubmitted(). Any other code shows a toast with the server
 * message, or with the common_fail fallback. Both methods return early without a request when
 * checkNetworkAndHideLoading() returns false.
 */
package com.braranor.umebiz.presenter

import android.widget.Toast
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.R
import com.braranor.umebiz.view.CateringDiscountView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class DiscountPresenter : BasePresenter<CateringDiscountView>() {


    @Inject
    lateinit var retailService: BizApiService




    fun submitDiscount(request: DiscountRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.disableDiscount(request)
           .executeWithLifecycle(
               object : BaseSubscriber<BaseResp<String>>(view) {
                   override fun onNext(t: BaseResp<String>) {
                       super.onNext(t)
                       // Non-200 responses never reach the view. The screen gets no submitted
                       // callback, and only the toast reports the failure.
                       if(t.code == 200) {
                           view.onDiscountSubmitted()
                       } else {
                           if (t.message.isNullOrEmpty()) {
                               Toast.makeText(BaseApplication.context, BaseApplication.context
                                   .getString(R.string.common_fail), Toast.LENGTH_SHORT).show()
                           } else {
                               Toast.makeText(BaseApplication.context, t.message, Toast.LENGTH_SHORT).show()
                           }
                       }
                   }
               },
               lifecycleProvider
           )
    }



    /**
     * Takes no filter argument, so which discounts come back is decided entirely by
     * getDiscountInfos().
     */
    fun loadCateringDiscounts() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getDiscountInfos()
            .executeWithLifecycle(
                object : BaseSubscriber<List<CateringDiscountInfo>>(view) {
                    override fun onNext(t: List<CateringDiscountInfo>) {
                        super.onNext(t)
                        // The list is passed on as received, with no copy or filtering. An empty
                        // list still reaches showDiscounts().
                        view.showDiscounts(t)
                    }
                },
                lifecycleProvider
            )
    }

}

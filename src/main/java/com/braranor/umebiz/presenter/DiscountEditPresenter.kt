/*
 * Sends create and update requests for a DiscountRequest and reports the outcome to a LoadingView.
 * Both methods follow the same response rule. A BaseResp code of 200 triggers
 * view.onDiscountChanged(). Any other code shows a short toast with the server message, or with
 * the common_fail string when that message is null or empty. Each request is skipped entirely when
 * checkNetworkAndHideLoading() returns false.
 */
package com.braranor.umebiz.presenter

import android.widget.Toast
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.R
import com.braranor.umebiz.view.LoadingView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class DiscountEditPresenter : BasePresenter<LoadingView>() {


    @Inject
    lateinit var retailService: BizApiService




    /**
     * Sends the edited discount through updateDiscount. The result is handled exactly as in
     * createDiscount.
     */
    fun updateDiscount(request: DiscountRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.updateDiscount(request)
            .executeWithLifecycle(
                object : BaseSubscriber<BaseResp<String>>(view) {
                    override fun onNext(t: BaseResp<String>) {
                        super.onNext(t)
                        // Only code 200 counts as success. A response with code 500, for example,
                        // falls through to a toast, and the view is not notified.
                        if(t.code == 200) {
                            view.onDiscountChanged()
                        } else {
                            // A null or empty message falls back to the localized common_fail
                            // text, so the toast always has something to show.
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
     * Adds a new discount through addDiscount instead of updating one. It uses the same
     * onDiscountChanged() view callback.
     */
    fun createDiscount(request: DiscountRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.addDiscount(request)
            .executeWithLifecycle(
                object : BaseSubscriber<BaseResp<String>>(view) {
                    override fun onNext(t: BaseResp<String>) {
                        super.onNext(t)
                        if(t.code == 200) {
                            view.onDiscountChanged()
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
}

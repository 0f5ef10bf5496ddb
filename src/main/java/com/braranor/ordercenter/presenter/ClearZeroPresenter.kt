/*
 * Loads and saves the clear-zero settings for ClearZeroSetView through orderService. Both methods
 * return without a request when checkNetworkAndHideLoading returns false, and both bind their
 * request to lifecycleProvider. Saving expects the server to reply with a ClearZeroSetReq, while
 * loading reads a CommonSetConfigInfo.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.ClearZeroSetReq
import com.braranor.ordercenter.view.ClearZeroSetView

class ClearZeroPresenter : BasePresenter<ClearZeroSetView>() {
    lateinit var orderService: OrderApi

    fun saveClearZeroSet(clearZeroSetReq: ClearZeroSetReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.clearZeroSet(clearZeroSetReq).executeWithLifecycle(
            object : BaseSubscriber<ClearZeroSetReq>(view) {
                override fun onNext(t: ClearZeroSetReq) {
                    super.onNext(t)
                    // The view receives the request object from the reply, not the one passed in,
                    // so it shows what the server returned.
                    view.showClearZeroRequest(t)
                }
            },
            lifecycleProvider
        )
    }

    fun loadCommonConfig() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        orderService.getCommonSetConfig().executeWithLifecycle(
            object : BaseSubscriber<CommonSetConfigInfo>(view){
                override fun onNext(t: CommonSetConfigInfo) {
                    super.onNext(t)
                    // Errors get only the base handling, so the view is not told when the config
                    // fails to load.
                    view.showClearZeroConfig(t)
                }
            },
            lifecycleProvider
        )
    }
}

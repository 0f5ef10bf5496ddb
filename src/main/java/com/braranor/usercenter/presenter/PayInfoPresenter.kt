/*
 * Lists, adds and deletes custom payment methods for a DefinedPayCallback view, each call bound to
 * lifecycleProvider after the network guard. Loading passes the list on as returned. Add and
 * delete report a localised success string through onPayTextLoaded and do not reload the list
 * here.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.DefinedPayCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class PayInfoPresenter : BasePresenter<DefinedPayCallback>() {

    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadPayInfos() {
        if (!checkNetworkAndHideLoading()) return
        userService.getDefinedPayList().executeWithLifecycle(
            object : BaseSubscriber<List<DefinedPayInfo>>(view) {
                override fun onNext(t: List<DefinedPayInfo>) {
                    super.onNext(t)
                    view.onDefinedPayListLoaded(t)
                }
            },
            lifecycleProvider
        )
    }

    fun addPayInfo(definedPayInfo: DefinedPayInfo) {
        if (!checkNetworkAndHideLoading()) return
        userService.saveDefinedPay(definedPayInfo).executeWithLifecycle(
            object : BaseSubscriber<Boolean>(view) {
                // result is not checked: any value that reaches onNext, false included, shows
                // add_success.
                override fun onNext(result: Boolean) {
                    super.onNext(result)
                    view.onPayTextLoaded(context.getString(R.string.add_success))
                }
            },
            lifecycleProvider
        )
    }

    fun deletePayInfo(id: String) {
        if (!checkNetworkAndHideLoading()) return
        // The payment id is passed to removeRole, and as with adding, any Boolean result shows
        // delete_success.
        userService.removeRole(id).executeWithLifecycle(
            object : BaseSubscriber<Boolean>(view) {
                override fun onNext(result: Boolean) {
                    super.onNext(result)
                    view.onPayTextLoaded(context.getString(R.string.delete_success))
                }
            },
            lifecycleProvider
        )
    }

}

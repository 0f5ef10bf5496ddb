/*
 * Loads channel statuses for one branch id and passes the list to the ChannelStatusCallback view.
 * The call is skipped when checkNetworkAndHideLoading returns false.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.ChannelStatusCallback
import com.braranor.usercenter.data.protocol.ChannelStatusInfo
import com.braranor.usercenter.service.UserCenterApi

class ChannelStatusPresenter : BasePresenter<ChannelStatusCallback>() {

    lateinit var userService: UserCenterApi

    fun loadChannelStatus(braId: String) {
        if (!checkNetworkAndHideLoading()) return

        // braId goes to the API unchanged, and the presenter does not validate it, so an empty id
        // is sent as is.
        val observable = userService.getChannelStatuses(braId)
        observable.executeWithLifecycle(
                object : BaseSubscriber<List<ChannelStatusInfo>>(view) {
                    override fun onNext(t: List<ChannelStatusInfo>) {
                        super.onNext(t)
                        view.onChannelStatusLoaded(t)
                    }
                }, lifecycleProvider)
    }
}

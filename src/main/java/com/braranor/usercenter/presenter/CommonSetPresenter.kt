/*
 * Reads and saves the common-set configuration through UserCenterApi for a CommonSetConfigCallback
 * view. Both methods have the same shape and both report through onCommonSetConfigLoaded, so the
 * view handles a fresh load and a save response in the same way.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.CommonSetConfigCallback
import com.braranor.usercenter.data.protocol.CommonSetReq
import com.braranor.usercenter.service.UserCenterApi

class CommonSetPresenter : BasePresenter<CommonSetConfigCallback>() {

    lateinit var userService: UserCenterApi

    fun loadCommonSetConfig() {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.getCommonSetConfig()
        observable.executeWithLifecycle(
                object : BaseSubscriber<CommonSetConfigInfo>(view) {
                    override fun onNext(t: CommonSetConfigInfo) {
                        super.onNext(t)
                        view.onCommonSetConfigLoaded(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * The save answers with a CommonSetConfigInfo that goes to the same callback as
     * loadCommonSetConfig. The view therefore receives the saved configuration without a second
     * load request.
     */
    fun saveCommonSet(commonSetReq: CommonSetReq) {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.saveCommonSet(commonSetReq)
        observable.executeWithLifecycle(
                object : BaseSubscriber<CommonSetConfigInfo>(view) {
                    override fun onNext(t: CommonSetConfigInfo) {
                        super.onNext(t)
                        view.onCommonSetConfigLoaded(t)
                    }
                }, lifecycleProvider)
    }
}

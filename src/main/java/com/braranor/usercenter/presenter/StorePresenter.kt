/*
 * Creates a store and loads manage types through UserCenterApi for a StoreManageCallback view.
 * Each method stands alone and returns early when checkNetworkAndHideLoading is false. Otherwise
 * it forwards its typed result to its own view callback after BaseSubscriber's onNext has run.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.StoreManageCallback
import com.braranor.usercenter.data.protocol.CreateStoreInfo
import com.braranor.usercenter.data.protocol.CreateStoreReq
import com.braranor.usercenter.data.protocol.ManageTypeData
import com.braranor.usercenter.service.UserCenterApi

class StorePresenter : BasePresenter<StoreManageCallback>() {

    /**
     * Reading this property before it is assigned throws UninitializedPropertyAccessException, so
     * it must be set before either method is called.
     */
    lateinit var userService: UserCenterApi

    fun createStore(createStoreReq: CreateStoreReq) {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.createStore(createStoreReq)
        observable.executeWithLifecycle(
                object : BaseSubscriber<CreateStoreInfo>(view) {
                    override fun onNext(t: CreateStoreInfo) {
                        super.onNext(t)
                        // The CreateStoreInfo response is passed on whole, unlike the staff
                        // presenters, which turn their results into a message.
                        view.onStoreCreated(t)
                    }
                }, lifecycleProvider)
    }

    fun loadManageTypes() {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.getManageType()
        observable.executeWithLifecycle(
                object : BaseSubscriber<ManageTypeData>(view) {
                    override fun onNext(t: ManageTypeData) {
                        super.onNext(t)
                        view.onManageTypeLoaded(t)
                    }
                }, lifecycleProvider)
    }
}

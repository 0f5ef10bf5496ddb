/*
 * Serves the shop-owner screens against UserCenterApi for an OwnerPackageCallback view. It loads
 * the owner package and process info for the branch stored under SP_BARID, sends the stored
 * Firebase token, and checks whether the pay function is ready. Each call is independent and bound
 * to lifecycleProvider; two use showLoading as their guard and two use the network check.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.data.protocol.OwnerPackageInfo
import com.braranor.usercenter.data.protocol.ProcessInfo
import com.braranor.usercenter.callback.OwnerPackageCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class ShopPresenter: BasePresenter<OwnerPackageCallback>() {

    @Inject
    internal lateinit var userService: UserCenterApi

    fun checkBindStatus() {
        if (!showLoading()) return
        // The subscriber overrides nothing, so the Boolean result reaches no view callback and
        // only BaseSubscriber's default handling runs.
        userService.isPayFunReady().executeWithLifecycle(
            object : BaseSubscriber<Boolean>(view) {},
            lifecycleProvider
        )
    }

    fun uploadFirebaseToken() {
        if (!checkNetworkAndHideLoading()) return
        // Sends the token stored under SP_FIREBASE_TOKEN; the returned string is discarded, and
        // onOwnerPackageRefreshed signals completion instead.
        userService.fetchStatusText(SharedPrefs.getString("SP_FIREBASE_TOKEN")).executeWithLifecycle(
            object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    view.onOwnerPackageRefreshed()
                }
            },
            lifecycleProvider
        )
    }

    fun loadOwnerPackage() {
        if (!checkNetworkAndHideLoading()) return
        userService.getOwnerPackage(SharedPrefs.getString("SP_BARID")).executeWithLifecycle(
            object : BaseSubscriber<OwnerPackageInfo>(view) {
                override fun onNext(t: OwnerPackageInfo) {
                    super.onNext(t)
                    view.onOwnerPackageLoaded(t)
                }
            },
            lifecycleProvider
        )
    }

    fun loadProcessInfo() {
        // Guarded by showLoading, unlike loadOwnerPackage, though both read the same SP_BARID
        // branch id.
        if (!showLoading()) return
        userService.getProcess(SharedPrefs.getString("SP_BARID")).executeWithLifecycle(
            object : BaseSubscriber<ProcessInfo>(view) {
                override fun onNext(t: ProcessInfo) {
                    super.onNext(t)
                    view.onProcessLoaded(t)
                }
            },
            lifecycleProvider
        )
    }
}

/*
 * Loads the role permission list in one lifecycle-bound request and passes it unchanged to
 * RolePermissionDataCallback.onRolePermissionDataLoaded; if checkNetworkAndHideLoading returns
 * false, nothing is requested.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RolePermissionData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.RolePermissionDataCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class RolePermissionPresenter : BasePresenter<RolePermissionDataCallback>() {
    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadRolePermissionData() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getRolePermissionDataList().executeWithLifecycle(
                object : BaseSubscriber<List<RolePermissionData>>(view) {
                    override fun onNext(t: List<RolePermissionData>) {
                        super.onNext(t)
                        // The list is forwarded as received, so an empty list still reaches the
                        // view.
                        view.onRolePermissionDataLoaded(t)
                    }
                }, lifecycleProvider)

    }

}

/*
 * Fetches the role list through UserCenterApi and passes it unchanged to the RoleListCallback
 * view, after the base-class network guard and bound to lifecycleProvider.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.RoleListCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class RolePresenter: BasePresenter<RoleListCallback>() {

    /**
     * Must be injected before loadRoles runs; as a lateinit property, an access before injection
     * throws.
     */
    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadRoles() {
        if (!checkNetworkAndHideLoading()) return
        userService.getRoleList().executeWithLifecycle(
            object : BaseSubscriber<List<RoleInfo>>(view) {
                override fun onNext(t: List<RoleInfo>) {
                    super.onNext(t)
                    view.onRoleListLoaded(t)
                }
            },
            lifecycleProvider
        )
    }
}

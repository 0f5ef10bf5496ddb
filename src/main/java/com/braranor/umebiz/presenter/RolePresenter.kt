/*
 * Adds roles and lists the roles for a shop through BizApiService, reporting back to RoleView.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.AddRoleRequest
import com.braranor.umebiz.view.RoleView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class RolePresenter : BasePresenter<RoleView>() {

    @Inject
    lateinit var retailService: BizApiService

    fun addRole(request: AddRoleRequest) {
        // addRole is gated by checkNetworkAndHideLoading, while queryRoles uses showLoading(). In
        // either case a false return skips the request.
        if (!checkNetworkAndHideLoading()) return
        retailService.addRole(request)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // The returned string is ignored. Success is signalled only by calling
                        // showLoading3.
                        view.showLoading3()
                    }
                }, lifecycleProvider)
    }

    fun queryRoles(request: String) {
        if (!showLoading()) return
        // The request string is passed straight to getRolesByShop as its only argument.
        retailService.getRolesByShop(request)
                .executeWithLifecycle(object : BaseSubscriber<List<RoleBean>>(view) {
                    override fun onNext(t: List<RoleBean>) {
                        super.onNext(t)
                        // The list is copied into a mutable list before the view receives it.
                        view.showRoles(t.toMutableList())
                    }
                }, lifecycleProvider)
    }
}

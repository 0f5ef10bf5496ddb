/*
 * Backs the role editing screen: it loads a role's permissions and sends create, update and one
 * more role request. Each method runs behind checkNetworkAndHideLoading and uses a lifecycle-bound
 * BaseSubscriber. Only loadRolePermissions hands data to the view. The other three ignore the
 * returned RoleInfo and report a localized success message through onRolePermissionTextLoaded. The
 * methods share no state and may be called in any order.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.data.protocol.RolePermissionInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.RolePermissionCallback
import com.braranor.usercenter.data.protocol.RoleReq
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class RolePresenter2 : BasePresenter<RolePermissionCallback>() {
    @Inject
    internal lateinit var userService: UserCenterApi

    fun loadRolePermissions(roleId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getRolePermissions(roleId).executeWithLifecycle(
                object : BaseSubscriber<List<RolePermissionInfo>>(view) {
                    override fun onNext(t: List<RolePermissionInfo>) {
                        super.onNext(t)
                        // The permission list goes to the view exactly as received.
                        view.onRolePermissionsLoaded(t)
                    }
                }, lifecycleProvider)
    }

    fun addRole(RoleReq: RoleReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.saveRole(RoleReq).executeWithLifecycle(
                object : BaseSubscriber<RoleInfo>(view) {
                    override fun onNext(t: RoleInfo) {
                        super.onNext(t)
                        // The message is looked up in string resources through the presenter's
                        // context when the response arrives, not when the request is sent.
                        view.onRolePermissionTextLoaded(context.getString(R.string.add_success))
                    }
                }, lifecycleProvider)
    }

    fun modifyRole(userId: String, RoleReq: RoleReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // Both the id and the RoleReq go to updateRole; the response is used only as a success
        // signal.
        userService.updateRole(userId, RoleReq).executeWithLifecycle(
                object : BaseSubscriber<RoleInfo>(view) {
                    override fun onNext(t: RoleInfo) {
                        super.onNext(t)
                        view.onRolePermissionTextLoaded(context.getString(R.string.modify_success))
                    }
                }, lifecycleProvider)
    }

    fun deleteRole(userId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getRole(userId).executeWithLifecycle(
                object : BaseSubscriber<RoleInfo>(view) {
                    override fun onNext(t: RoleInfo) {
                        super.onNext(t)
                        view.onRolePermissionTextLoaded(context.getString(R.string.delete_success))
                    }
                }, lifecycleProvider)
    }
}

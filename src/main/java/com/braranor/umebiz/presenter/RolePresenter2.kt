/*
 * Drives a permission screen built around roles. It deletes a role, modifies one by id, saves one
 * through modifyRole, and loads either every permission or only those of one role. Deleting and
 * modifying call onRoleDeleted() or onRoleModified() as soon as a String result arrives. saveRole
 * instead reads a BaseResp and checks its code. Both permission loads end in the same
 * view.showPermissions(), so the view gets no hint of which list it holds. Each method sends no
 * request when checkNetworkAndHideLoading() returns false.
 */
package com.braranor.umebiz.presenter

import android.widget.Toast
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.DelRoleRequest
import com.braranor.baselibrary.data.protocol.ModifyRoleRequest
import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.R
import com.braranor.umebiz.view.PermissionView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class RolePresenter2 : BasePresenter<PermissionView>() {


    @Inject
    lateinit var retailService: BizApiService




    /**
     * Sends a DelRoleRequest. The returned string is never read; its arrival alone triggers
     * onRoleDeleted().
     */
    fun deleteRole(request: DelRoleRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.deleteRole(request)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.onRoleDeleted()
                    }
                },
                lifecycleProvider
            )
    }



    /**
     * Passes roleId alongside the request body to modifyRoleById. saveRole sends the same request
     * type with no id, through modifyRole.
     */
    fun modifyRole(roleId: String, request: ModifyRoleRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.modifyRoleById(roleId, request)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.onRoleModified()
                    }
                },
                lifecycleProvider
            )
    }



    fun saveRole(request: ModifyRoleRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.modifyRole(request)
            .executeWithLifecycle(
                object : BaseSubscriber<BaseResp<String>>(view) {
                    override fun onNext(t: BaseResp<String>) {
                        super.onNext(t)
                        // On code 200 the view is told through showEmpty(), not through a role
                        // callback. Other codes show a toast with the server message, or with
                        // common_fail when the message is null or empty.
                        if(t.code == 200) {
                            view.showEmpty()
                        } else {
                            if (t.message.isNullOrEmpty()) {
                                Toast.makeText(BaseApplication.context, BaseApplication.context
                                    .getString(R.string.common_fail), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(BaseApplication.context, t.message, Toast.LENGTH_SHORT).show()
                            }
                        }

                    }
                },
                lifecycleProvider
            )
    }


    /**
     * 获取所有权限
     */
    fun loadPermissions() {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getAllPermissions()
            .executeWithLifecycle(
                object : BaseSubscriber<List<PermissionBean>>(view) {
                    override fun onNext(t: List<PermissionBean>) {
                        super.onNext(t)
                        // toMutableList() makes a new list, so the view gets a list it is free to
                        // change.
                        view.showPermissions(t.toMutableList())
                    }
                },
                lifecycleProvider
            )
    }


    /**
     * Uses the same view callback as loadPermissions, but the list comes from getPermissions for a
     * single roleId.
     */
    fun loadRolePermissions(roleId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPermissions(roleId)
            .executeWithLifecycle(
                object : BaseSubscriber<List<PermissionBean>>(view) {
                    override fun onNext(t: List<PermissionBean>) {
                        super.onNext(t)
                        view.showPermissions(t.toMutableList())
                    }
                },
                lifecycleProvider
            )
    }

}

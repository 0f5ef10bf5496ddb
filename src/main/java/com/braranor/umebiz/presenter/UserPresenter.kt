/*
 * Serves a RoleManageView with user actions, including loading the roles of a shop and saving a
 * new UserBean, each followed by a view callback. loadRoles and saveUser gate on showLoading(),
 * while deleteUser gates on checkNetworkAndHideLoading(). A false result from either gate ends the
 * call with no request.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.view.RoleManageView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class UserPresenter : BasePresenter<RoleManageView>() {





    @Inject
    lateinit var retailService: BizApiService



    fun deleteUser(userId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.verifyName(userId)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.onUserDeleted()
                    }
                },
                lifecycleProvider
            )
    }


    /**
     * The String goes to getRolesByShop unchanged. The roles come back to showRoles() as a new
     * mutable list.
     */
    fun loadRoles(request: String) {
        if (!showLoading()) {
            return
        }
        retailService.getRolesByShop(request)
            .executeWithLifecycle(
                object : BaseSubscriber<List<RoleBean>>(view) {
                    override fun onNext(t: List<RoleBean>) {
                        super.onNext(t)
                        view.showRoles(t.toMutableList())
                    }
                },
                lifecycleProvider
            )
    }

    fun saveUser(request: UserBean) {
        if (!showLoading()) {
            return
        }
        retailService.addUser(request)
            .executeWithLifecycle(
                object : BaseSubscriber<String>(view) {
                    // onUserSaved() fires every time onNext runs. The returned String is not
                    // inspected.
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.onUserSaved()
                    }
                },
                lifecycleProvider
            )
    }

}

/*
 * Loads the role list for a shop identifier from BizApiService and shows it on a RoleListView. Its
 * guard is the Boolean result of showLoading(), and a false result means no request is made.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.view.RoleListView

/**
 * 角色列表Presenter
 */
class RolePresenter3 : BasePresenter<RoleListView>() {

    /**
     * Must be set before getRoleLists is called.
     */
    lateinit var retailService: BizApiService


    fun getRoleLists(request: String) {
        if (!showLoading()) {
            return
        }
        retailService.getRolesByShop(request).executeWithLifecycle(object :BaseSubscriber<List<RoleBean>>(view) {
            override fun onNext(t: List<RoleBean>) {
                super.onNext(t)
                // toMutableList copies the returned list into a new mutable list before it reaches
                // the view.
                view.showRoles(t.toMutableList())
            }
        }, lifecycleProvider)
    }

}

/*
 * Loads one page of users for a UserListView through BizApiService, after the network check
 * passes, with the subscription tied to lifecycleProvider.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.GetUserListRequest
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.view.UserListView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class UserListPresenter : BasePresenter<UserListView>() {
    @Inject
    lateinit var retailService: BizApiService

    fun loadUserList(request: GetUserListRequest) {
        if (!checkNetworkAndHideLoading()) return
        // Only pageSize and pageNum are taken from the request; any other properties it carries
        // are not sent.
        retailService.getUsersByPage(request.pageSize, request.pageNum)
            .executeWithLifecycle(object : BaseSubscriber<List<UserBean>>(view) {
                override fun onNext(other: List<UserBean>) {
                    super.onNext(other)
                    // A mutable copy lets the view add the page to, or change, its own list.
                    view.showUsers(other.toMutableList())
                }
            }, lifecycleProvider)
    }
}

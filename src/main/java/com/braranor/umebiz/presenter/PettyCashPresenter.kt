/*
 * Records, lists and revokes petty-cash bookkeeping entries for a BookkeepingView through the
 * injected service, and each call returns early when checkNetworkAndHideLoading() fails. Adding
 * and revoking both report the server's returned string through showBookkeepingMessage, so the
 * view shows either outcome the same way. Listing returns a BookkeepingBean page for
 * showBookkeeping.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.AddPettyCashRequest
import com.braranor.umebiz.data.protocol.BookkeepingBean
import com.braranor.umebiz.data.protocol.RevokeRequest
import com.braranor.umebiz.view.BookkeepingView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class PettyCashPresenter : BasePresenter<BookkeepingView>() {

    @Inject
    lateinit var retailService: BizApiService

    fun addPettyCash(request: AddPettyCashRequest) {
        if (!checkNetworkAndHideLoading())
            return
        retailService.addPettyCash(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showBookkeepingMessage(t)
            }
        }, lifecycleProvider)

    }

    fun getBookkeeping(pageNumber:Int,pageSize:Int) {
        if (!checkNetworkAndHideLoading())
            return
        // pageNumber and pageSize go to the service unchanged, with no bounds checked here.
        retailService.getBookkeeping(pageNumber,pageSize).executeWithLifecycle(object : BaseSubscriber<BookkeepingBean>(view) {
            override fun onNext(t: BookkeepingBean) {
                super.onNext(t)
                view.showBookkeeping(t)
            }
        }, lifecycleProvider)
    }

    fun revokePettyCash(order:Int,request: RevokeRequest) {
        if (!checkNetworkAndHideLoading())
            return

        // The order number selects the entry to revoke, and the RevokeRequest is passed alongside
        // it.
        retailService.revokeOrder(order,request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showBookkeepingMessage(t)
            }
        }, lifecycleProvider)
    }

}

/*
 * Sends a code-verification request through the injected BizApiService and passes the string the
 * server returns to a StringResultView. The subscription is bound to lifecycleProvider, and no
 * request is made when checkNetworkAndHideLoading() returns false.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CodeRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.StringResultView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class CodePresenter : BasePresenter<StringResultView>() {
    @Inject
    lateinit var retailService: BizApiService

    /**
     * Only onNext is overridden, so a failed call goes to whatever BaseSubscriber does with the
     * view.
     */
    fun requestCode(request: CodeRequest) {
        if (!checkNetworkAndHideLoading()) return
        retailService.verifyCode(request)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        view.showResult(t)
                    }
                }, lifecycleProvider)
    }

}

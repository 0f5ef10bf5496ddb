/*
 * Asks the backend whether a newer build exists for a given package and version, and passes the
 * returned AppUpdateMsgInfo to the view.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.AppUpdateMsgInfo
import com.braranor.umebiz.view.AppUpdateView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class AppUpdatePresenter : BasePresenter<AppUpdateView>() {


    @Inject
    lateinit var retailService: BizApiService




    fun checkAppUpdate(appPackage:String, appVersion:String){
        // Unlike most presenters in this package, this gate uses showLoading(). When it returns
        // false, the method ends before any request is made.
        if(!showLoading()) {
            return
        }
        retailService.checkAppUpdate(appPackage, appVersion)
            .executeWithLifecycle(
                object : BaseSubscriber<AppUpdateMsgInfo>(view) {
                    // The base subscriber's onNext runs first, and only then does the update info
                    // reach view.showAppUpdate().
                    override fun onNext(t: AppUpdateMsgInfo) {
                        super.onNext(t)
                        view.showAppUpdate(t)
                    }
                },
                lifecycleProvider
            )
    }
}

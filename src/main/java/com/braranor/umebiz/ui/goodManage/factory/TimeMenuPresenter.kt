/*
 * Submits a TimeMenuRequest to BizApiService through one of two calls and reports the outcome to
 * an ActionView. Each subscriber has two routes to the view: onNext, and onError when the error is
 * a BaseException whose status is 200, so such an error still counts as completed.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.TimeMenuRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.ActionView
import javax.inject.Inject

class TimeMenuPresenter : BasePresenter<ActionView>() {

    @Inject
    lateinit var retailService: BizApiService

    //添加时间菜单
    fun addTimeMenu(params: TimeMenuRequest){
        // When the network check fails, there is no request and no callback.
        if(!checkNetworkAndHideLoading())   return
        retailService.addTimeMenu(params).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.onTimeMenuSaved()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // super.onError always runs first; a null or non-BaseException error, or any other
                // status, gets no view callback.
                if (e is BaseException && e.status == 200) {
                    view.onTimeMenuSaved()
                }
            }
        },lifecycleProvider)
    }

    //删除时间菜单
    fun updateTimeMenu(params: TimeMenuRequest){
        if(!checkNetworkAndHideLoading())   return
        // params go to deleteTimeMenu, and either success route calls onTimeMenuDeleted.
        retailService.deleteTimeMenu(params).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.onTimeMenuDeleted()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e is BaseException && e.status == 200) {
                    view.onTimeMenuDeleted()
                }
            }
        },lifecycleProvider)
    }

}

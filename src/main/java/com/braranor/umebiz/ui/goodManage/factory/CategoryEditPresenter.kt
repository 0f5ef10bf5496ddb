/*
 * Sends a CategoryRequest to BizApiService to add or update a category, then shows the server's
 * reply string as a toast on the MessageView. Both methods run in the same order: a network check,
 * the service call, then a BaseSubscriber whose onNext runs the base handling before it updates
 * the view.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.MessageView
import javax.inject.Inject

class CategoryEditPresenter : BasePresenter<MessageView>() {

    @Inject
    lateinit var retailService: BizApiService

    //添加目录
    fun addCategory(request: CategoryRequest){
        // A false result ends the method, and no request is sent.
        if(!checkNetworkAndHideLoading())   return
        retailService.addCategory(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showToast(t)
            }
        },lifecycleProvider)
    }

    //编辑目录
    fun updateCategory(request: CategoryRequest){
        if(!checkNetworkAndHideLoading())   return
        retailService.updateCategory(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showToast(t)
            }
        },lifecycleProvider)
    }

}

/*
 * Fetches the category tree from BizApiService and passes the resulting list of CategoryBean to
 * the CategoryView. The single method checks the network first and returns early, with no request,
 * when that check fails.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.CategoryView
import javax.inject.Inject

class CategoryListPresenter : BasePresenter<CategoryView>() {

    @Inject
    lateinit var retailService: BizApiService

    //获取目录树
    fun loadCategories(){
        if(!checkNetworkAndHideLoading())   return
        retailService.getCategoryTree().executeWithLifecycle(object :BaseSubscriber<List<CategoryBean>>(view){
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                // Runs after super.onNext, so the base handling comes before the view update.
                view.showCategories(t)
            }
        },lifecycleProvider)
    }

}

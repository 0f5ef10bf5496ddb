/*
 * Backs a CategoryNameView with three requests to BizApiService: one keyed by a single id, one for
 * the category tree and one that takes a list of ids. Each method stops before any request if
 * checkNetworkAndHideLoading returns false. Otherwise it subscribes a BaseSubscriber that forwards
 * the string or list result to a different view method.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.CategoryNameView
import javax.inject.Inject

class CategoryManagePresenter : BasePresenter<CategoryNameView>() {

    @Inject
    lateinit var retailService: BizApiService

    //删除分类
    fun deleteCategory(id: String){
        if(!checkNetworkAndHideLoading())   return
        // The id goes unchanged to resendByCode, and the reply string is shown as the view's
        // title.
        retailService.resendByCode(id).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
            }
        },lifecycleProvider)
    }

    //获取目录树
    fun loadCategoryList(){
        if(!checkNetworkAndHideLoading())   return
        retailService.getCategoryTree().executeWithLifecycle(object : BaseSubscriber<List<CategoryBean>>(view) {
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                view.showCategories(t)
            }
        },lifecycleProvider)
    }

    //删除多个分类
    fun deleteCategories(list: MutableList<String>){
        if(!checkNetworkAndHideLoading())   return
        // The whole list is sent in one call, and the reply appears through showMessage.
        retailService.exportByIds(list).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        },lifecycleProvider)
    }

}

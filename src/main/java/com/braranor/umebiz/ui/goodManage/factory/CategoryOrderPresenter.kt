/*
 * Serves a CategoryNoteView with three BizApiService calls: saving a CategoryOrderRequest, loading
 * the flat category list and loading by one category id. Each method is gated on
 * checkNetworkAndHideLoading. After super.onNext, the result goes to showTitle, showCategories or
 * showMessage, in that order.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryOrderRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.CategoryNoteView
import javax.inject.Inject

class CategoryOrderPresenter : BasePresenter<CategoryNoteView>() {

    @Inject
    lateinit var retailService: BizApiService

    //保存分类排序
    fun saveCategoryOrder(request: CategoryOrderRequest){
        if(!checkNetworkAndHideLoading())   return
        retailService.sortCategory(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
            }
        },lifecycleProvider)
    }

    //获取分类
    fun loadCategories(){
        if(!checkNetworkAndHideLoading())   return
        // Uses getCategories rather than getCategoryTree, so the view receives whatever list that
        // call returns.
        retailService.getCategories().executeWithLifecycle(object : BaseSubscriber<List<CategoryBean>>(view) {
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                view.showCategories(t)
            }
        },lifecycleProvider)
    }

    //获取分类下菜品
    fun loadCategoryGoods(categoryId: String) {
        if (!checkNetworkAndHideLoading()) return
        // The categoryId goes to getDetailById, and the result arrives as a plain string that the
        // view shows as a message.
        retailService.getDetailById(categoryId).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }

}

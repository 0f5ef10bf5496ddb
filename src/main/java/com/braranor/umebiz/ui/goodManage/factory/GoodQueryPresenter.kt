/*
 * Backs a CategoryCateringView with three BizApiService requests: a batch call that takes a list
 * of goods ids, a CategoryRequest query for CateringGoodInfo, and a fetch of the category list.
 * Each method returns early when checkNetworkAndHideLoading reports false and otherwise forwards
 * the result after super.onNext. The batch call shows its reply string as the view's title, and
 * the two queries feed showCateringGoods and showCategories.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.CategoryCateringView
import javax.inject.Inject

class GoodQueryPresenter : BasePresenter<CategoryCateringView>() {

    @Inject
    lateinit var retailService: BizApiService

    //删除菜品
    fun deleteGoods(request: MutableList<String>) {
        if (!checkNetworkAndHideLoading()) return
        // The whole id list is sent in a single deleteByIds call.
        retailService.deleteByIds(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
            }
        }, lifecycleProvider)
    }

    //请求菜品
    fun loadGoodsByRequest(request: CategoryRequest){
        if(!checkNetworkAndHideLoading())   return
        // This is the same getCategoryGoods call that CateringGoodPresenter makes, but here the
        // result goes to this view.
        retailService.getCategoryGoods(request).executeWithLifecycle(object : BaseSubscriber<List<CateringGoodInfo>>(view) {
            override fun onNext(t: List<CateringGoodInfo>) {
                super.onNext(t)
                view.showCateringGoods(t)
            }
        },lifecycleProvider)
    }

    //请求目录
    fun loadCategories(){
        if(!checkNetworkAndHideLoading())   return
        retailService.getCategories().executeWithLifecycle(object : BaseSubscriber<List<CategoryBean>>(view) {
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                view.showCategories(t)
            }
        },lifecycleProvider)
    }

}

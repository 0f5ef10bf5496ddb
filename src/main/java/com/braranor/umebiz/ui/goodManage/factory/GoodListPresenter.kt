/*
 * Supports a two-step browse on a CategoryGoodsView: loadCategories fetches the category list, and
 * loadGoodsByCategory fetches the CateringGoodInfo list for one category id. Each call checks the
 * network first and sends nothing if the check fails. The two requests are independent, so the
 * caller must supply the categoryId itself.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.CategoryGoodsView
import javax.inject.Inject

class GoodListPresenter : BasePresenter<CategoryGoodsView>() {

    /**
     * Must be injected before either load method runs, or Kotlin throws
     * UninitializedPropertyAccessException on access.
     */
    @Inject
    lateinit var retailService: BizApiService

    //获取菜单目录
    fun loadCategories(){
        if(!checkNetworkAndHideLoading())   return
        retailService.getCategories().executeWithLifecycle(object : BaseSubscriber<List<CategoryBean>>(view) {
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                view.showCategories(t)
            }
        },lifecycleProvider)
    }

    //获取目录下菜品
    fun loadGoodsByCategory(categoryId: String){
        if(!checkNetworkAndHideLoading())   return
        retailService.getGoodsByCategory(categoryId).executeWithLifecycle(object : BaseSubscriber<List<CateringGoodInfo>>(view) {
            override fun onNext(t: List<CateringGoodInfo>) {
                super.onNext(t)
                view.showCateringGoods(t)
            }
        },lifecycleProvider)
    }

}

/*
 * Fetches the goods category list and one category's goods from BizApiService and hands each
 * result list to a GoodsCategoryView. Both methods take the same path: check
 * checkNetworkAndHideLoading, start the request through the aliased execute extension with
 * lifecycleProvider, and, in the subscriber's onNext, pass the list to the view after the base
 * subscriber's own handling.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.GoodsCategoryView
import javax.inject.Inject

class GoodCategoryPresenter : BasePresenter<GoodsCategoryView>() {

    /**
     * Set by injection; calling either method while it is still unset throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var retailService: BizApiService

    /**
     * 读取商品分类
     */
    fun loadCategories() {
        // A false result ends the call before any request is made, so the view gets no callback
        // from this method.
        if (!checkNetworkAndHideLoading()) return

        retailService.getCategories().executeWithLifecycle(object : BaseSubscriber<List<CategoryBean>>(view) {
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                view.showCategories(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 读取商品
     */
    fun loadGoods(request: CategoryRequest) {
        if (!checkNetworkAndHideLoading()) return

        retailService.getCategoryGoods(request).executeWithLifecycle(object : BaseSubscriber<List<CateringGoodInfo>>(view) {
            override fun onNext(t: List<CateringGoodInfo>) {
                super.onNext(t)
                view.showCateringGoods(t)
            }
        }, lifecycleProvider)
    }
}

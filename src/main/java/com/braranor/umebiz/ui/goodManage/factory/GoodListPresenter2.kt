/*
 * Drives a GoodsStringView for a goods list screen: it loads one category's goods, loads the
 * category list, and disables goods by id, each through BizApiService. Every method checks
 * checkNetworkAndHideLoading first. It then subscribes with a BaseSubscriber bound to the view and
 * lifecycleProvider. After super.onNext, it forwards the server's reply to one view callback.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.GoodsStringView
import javax.inject.Inject

class GoodListPresenter2 : BasePresenter<GoodsStringView>() {

    /**
     * Must be injected before any method runs; reading a lateinit property before that throws.
     */
    @Inject
    internal lateinit var retailService: BizApiService

    /**
     * 读取商品
     */
    fun loadGoods(request: CategoryRequest) {
        if (!checkNetworkAndHideLoading()) return

        retailService.getCategoryGoods(request).executeWithLifecycle(object :
            BaseSubscriber<List<CateringGoodInfo>>(view) {
            override fun onNext(t: List<CateringGoodInfo>) {
                super.onNext(t)
                view.showCateringGoods(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 按 id 停用商品
     */
    fun deleteGoods(idList: List<String>) {
        // The whole idList goes out in one disableByIds request, and an empty list is passed on
        // unchanged.
        if (!checkNetworkAndHideLoading()) return

        retailService.disableByIds(idList).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The reply from disableByIds is a single String, not a list, and reaches the view
                // through showTitle.
                view.showTitle(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 读取商品分类
     */
    fun loadCategories() {
        if (!checkNetworkAndHideLoading()) return

        retailService.getCategories().executeWithLifecycle(object :
            BaseSubscriber<List<CategoryBean>>(view) {
            override fun onNext(t: List<CategoryBean>) {
                super.onNext(t)
                view.showCategories(t)
            }
        }, lifecycleProvider)
    }
}

/*
 * Loads category, product, spec and SKU data for SkuSpecView, with one GoodsService request per
 * method. Each request is passed, with a view-bound BaseSubscriber and lifecycleProvider, to the
 * aliased execute helper. Two guards come from the base presenter: loadCategories and loadSpecs
 * use checkNetworkAndHideLoading, while loadProducts and loadSku use showLoading. In both cases
 * false means no request is made. Each result is forwarded to one view method.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.SkuSpecView
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject

class CategoryPresenter : BasePresenter<SkuSpecView>() {

    /**
     * Must be set by injection before any load call, or reading this lateinit property throws.
     */
    @Inject
    lateinit var goodsService: GoodsService

    fun loadCategories() {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.getCategories().executeWithLifecycle(object : BaseSubscriber<List<CategoryInfo>>(view) {
                override fun onNext(t: List<CategoryInfo>) {
                    super.onNext(t)
                    view.showCategoryList(t)
                }
            }, lifecycleProvider
        )
    }

    fun loadProducts(productListReq: ProductListReq) {
        if (!showLoading())
            return
        // Here the subscriber overrides onNext without calling super.onNext, so only
        // showProductList runs for each emitted list.
        goodsService.getProductList(productListReq).executeWithLifecycle(object : BaseSubscriber<List<ProductInfo>>(view) {
                override fun onNext(t: List<ProductInfo>) {
                    view.showProductList(t)
                }
            }, lifecycleProvider
        )
    }

    fun loadSpecs(productId: String) {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.getProductSpecs(productId).executeWithLifecycle(object : BaseSubscriber<List<ProductSpecData>>(view) {
                override fun onNext(t: List<ProductSpecData>) {
                    super.onNext(t)
                    view.showSpecList(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * attrIdStr is passed to getSku exactly as given, with no parsing or checks in this method.
     */
    fun loadSku(productId: String, attrIdStr: String) {
        if (!showLoading())
            return

        goodsService.getSku(productId, attrIdStr).executeWithLifecycle(object : BaseSubscriber<SkuInfo>(view) {
                override fun onNext(t: SkuInfo) {
                    super.onNext(t)
                    view.showSkuDetail(t)
                }
            }, lifecycleProvider
        )
    }

}

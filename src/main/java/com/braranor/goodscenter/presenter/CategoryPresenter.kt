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

/**
 * Presenter for categories, products, specs and SKUs. Every request first passes a guard, and
 * nothing is sent when that guard returns false.
 */
class CategoryPresenter : BasePresenter<SkuSpecView>() {

    @Inject
    lateinit var goodsService: GoodsService

    fun loadCategories() {
        if (!checkNetworkAndHideLoading())
            return

        executeWithLifecycle(
            goodsService.getCategories(), object : BaseSubscriber<MutableList<CategoryInfo>>(view) {
                override fun onNext(t: MutableList<CategoryInfo>) {
                    super.onNext(t)
                    view.showCategoryList(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * Guarded by showLoading instead of checkNetworkAndHideLoading, as loadSku is. A false return
     * sends no request.
     */
    fun loadProducts(productListReq: ProductListReq) {
        if (!showLoading())
            return
        executeWithLifecycle(
            goodsService.getProductList(productListReq), object : BaseSubscriber<MutableList<ProductInfo>>(view) {
                // This does not call super.onNext, so whatever BaseSubscriber does per item is
                // skipped for product lists.
                override fun onNext(t: MutableList<ProductInfo>) {
                    view.showProductList(t)
                }
            }, lifecycleProvider
        )
    }

    fun loadSpecs(productId: String) {
        if (!checkNetworkAndHideLoading())
            return

        executeWithLifecycle(
            goodsService.getProductSpecs(productId), object : BaseSubscriber<MutableList<ProductSpecData>>(view) {
                override fun onNext(t: MutableList<ProductSpecData>) {
                    super.onNext(t)
                    view.showSpecs(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * productId and attrIdStr are passed to getSku unchanged.
     */
    fun loadSku(productId: String, attrIdStr: String) {
        if (!showLoading())
            return

        executeWithLifecycle(
            goodsService.getSku(productId, attrIdStr), object : BaseSubscriber<SkuInfo>(view) {
                override fun onNext(t: SkuInfo) {
                    super.onNext(t)
                    view.showSku(t)
                }
            }, lifecycleProvider
        )
    }

}

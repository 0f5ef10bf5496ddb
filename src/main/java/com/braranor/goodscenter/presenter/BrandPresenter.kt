/*
 * Drives brand screens: each public method first passes a network and loading guard from the base
 * presenter, then subscribes to one GoodsService call through the aliased execute helper. The
 * helper receives a BaseSubscriber built on the view, plus the presenter's lifecycleProvider. On
 * each emitted value the subscriber calls super.onNext and then one BrandView method. goodsService
 * must be injected before any method runs.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.BrandView
import com.braranor.goodscenter.data.protocol.BrandInfo
import com.braranor.goodscenter.data.protocol.BrandReq
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject

class BrandPresenter : BasePresenter<BrandView>() {

    /**
     * Field injection fills this lateinit property; calling any method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var goodsService: GoodsService

    fun loadBrands() {
        // A false result from the guard ends the call with no request sent.
        if (!checkNetworkAndHideLoading())
            return

        // The received list goes to showBrands unchanged, including when it is empty.
        goodsService.getBrands().executeWithLifecycle(object : BaseSubscriber<List<BrandInfo>>(view) {
                override fun onNext(brands: List<BrandInfo>) {
                    super.onNext(brands)
                    view.showBrands(brands)
                }
            }, lifecycleProvider
        )
    }

    fun addBrand(brand: BrandReq) {
        if (!checkNetworkAndHideLoading())
            return

        // The emitted Boolean is not inspected, so showBrandLoading runs for true and false alike.
        goodsService.addBrand(brand).executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.showBrandLoading()
                }
            }, lifecycleProvider
        )
    }

    fun updateBrand(brandId: String, brand: BrandReq) {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.updateBrand(brandId, brand).executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.hideBrandLoading()
                }
            }, lifecycleProvider
        )
    }

    fun deleteBrand(brandId: String) {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.deleteBrand(brandId).executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.showBrandEmpty()
                }
            }, lifecycleProvider
        )
    }

}

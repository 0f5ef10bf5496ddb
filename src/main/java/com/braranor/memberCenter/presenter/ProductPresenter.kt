/*
 * Loads product categories and product lists from MemberRepository and hands each list to a
 * ProductCategoryView. loadCategories is guarded by checkNetworkAndHideLoading and loadProducts by
 * showLoading, and either returns without a request when its guard returns false.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.ProductCategoryView
import com.braranor.memberCenter.repository.MemberRepository

class ProductPresenter : BasePresenter<ProductCategoryView>() {

    lateinit var shopInfoService: MemberRepository

    fun loadCategories(){
        if (!checkNetworkAndHideLoading()){return}
        val subscription=shopInfoService.getCategories()
        subscription.executeWithLifecycle(object :BaseSubscriber<List<CategoryInfo>>(view){
            override fun onNext(t: List<CategoryInfo>) {
                super.onNext(t)
                view.showCategories(t)
            }
        },lifecycleProvider)
    }

    /**
     * The ProductListReq is forwarded as is, so its fields alone decide which products come back.
     */
    fun loadProducts(productListReq: ProductListReq){
        if (!showLoading()) return
        val subscription=shopInfoService.getProductList(productListReq)
        subscription.executeWithLifecycle(object :BaseSubscriber<List<ProductInfo>>(view){
            // This onNext calls showProducts without calling super.onNext, so BaseSubscriber's own
            // onNext handling does not run here.
            override fun onNext(t: List<ProductInfo>) {
                view.showProducts(t)
            }
        },lifecycleProvider)
    }
}

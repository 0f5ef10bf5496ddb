/*
 * Looks up one product by its bar code through the injected GoodsService and passes the
 * ProductInfo to a ProductView, with the request subscription bound to the presenter's
 * lifecycleProvider.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.ProductView
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject

class BarCodePresenter: BasePresenter<ProductView>() {
    /**
     * Must be injected before any query runs; reading this lateinit field earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var goodsService: GoodsService

    /**
     * 通过商品的条形码查询商品
     * @param barCode : 商品的条形码
     */
    fun queryProductByBarCode(barCode: String) {
        // A false result from showLoading() ends the query before any request is made or any view
        // method is called.
        if (!showLoading()) {
            return
        }
        goodsService.getProductByBarCode(barCode).executeWithLifecycle(
            object : BaseSubscriber<ProductInfo>(view) {
                override fun onNext(t: ProductInfo) {
                    super.onNext(t)
                    view.showProductInfo(t)
                }
            }, lifecycleProvider)
    }


}

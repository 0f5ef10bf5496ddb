/*
 * Loads stock data for a StockView. Each query gets an observable from StockUseCase, runs it with
 * a BaseSubscriber and lifecycleProvider, and hands the result to the view in onNext. stockService
 * is field-injected, so it must be set before either query runs or the lateinit access throws. A
 * query starts only when showLoading() returns true; otherwise the request is dropped without
 * notice.
 */
package com.braranor.stockcenter.inject.navigator

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData
import com.braranor.stockcenter.data.protocol.StockQueryReq
import com.braranor.stockcenter.domain.StockUseCase
import com.braranor.stockcenter.view.StockView
import javax.inject.Inject

class StockPresenter : BasePresenter<StockView>() {
    @Inject
    lateinit var stockService: StockUseCase

    fun queryStock(stockQueryReq: StockQueryReq) {
        if (showLoading()) {
            stockService.queryStockList(stockQueryReq)
                    .executeWithLifecycle(object : BaseSubscriber<StockProductData>(view) {
                        override fun onNext(dataDetailInfo: StockProductData) {
                            super.onNext(dataDetailInfo)
                            view.showStockList(dataDetailInfo)
                        }
                    }, lifecycleProvider)
        }
    }




    /**
     * productId is passed on unchanged, and this method does no check for an empty id.
     */
    fun queryStockDetail(productId:String){
        if (showLoading()) {
            stockService.queryStockDetail(productId)
                .executeWithLifecycle(object : BaseSubscriber<ProductStockDetailInfo>(view) {
                    override fun onNext(stockDetailData: ProductStockDetailInfo) {
                        super.onNext(stockDetailData)
                        view.showStockDetail(stockDetailData)
                    }
                }, lifecycleProvider)
        }
    }
}

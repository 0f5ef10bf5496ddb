/*
 * Implements StockUseCase by delegating to an injected StockRepository. Each response goes through
 * the imported convert extension, aliased here as unwrapBaseResp, which turns a BaseResp<T> stream
 * into a T stream.
 */
package com.braranor.stockcenter.domain.impl

import com.braranor.baselibrary.binding.convert as unwrapBaseResp
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData
import com.braranor.stockcenter.data.protocol.StockQueryReq
import com.braranor.stockcenter.data.repository.StockRepository
import com.braranor.stockcenter.domain.StockUseCase

import javax.inject.Inject

import rx.Observable

class StockUseCaseImpl:StockUseCase{

    /**
     * The repository must be injected before either query runs; reading the lateinit field earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var stockRespository: StockRepository

    override fun queryStockList(stockQueryReq: StockQueryReq): Observable<StockProductData> =
        stockRespository.loadStockList(stockQueryReq).unwrapBaseResp()

    override fun queryStockDetail(productId: String): Observable<ProductStockDetailInfo> =
        stockRespository.loadStockDetail(productId).unwrapBaseResp()
}

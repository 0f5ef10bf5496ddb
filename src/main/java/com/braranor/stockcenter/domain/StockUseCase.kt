/*
 * Defines the domain contract for stock queries, which emits plain payloads instead of the
 * BaseResp wrappers that the repository returns.
 */
package com.braranor.stockcenter.domain

import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData
import com.braranor.stockcenter.data.protocol.StockQueryReq

import rx.Observable

interface StockUseCase{
    /**
     * Emits one page of stock products, along with its size and total fields.
     */
    fun queryStockList(stockQueryReq: StockQueryReq):Observable<StockProductData>
    fun queryStockDetail(productId:String):Observable<ProductStockDetailInfo>
}

/*
 * Builds a StockApi service from ApiClient on each call and forwards the request to it, fixing the
 * page size for list queries.
 */
package com.braranor.stockcenter.data.repository

import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.stockcenter.data.api.StockApi
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData
import com.braranor.stockcenter.data.protocol.StockQueryReq

import retrofit2.http.Path

import rx.Observable

class StockRepository{

    fun loadStockList(stockQueryReq: StockQueryReq):Observable<BaseResp<StockProductData>>{
      // The page size is always 20, so StockQueryReq has no size field and callers page by pageNo
      // alone.
      return  ApiClient.instance.createService(StockApi::class.java).fetchStockList(stockQueryReq.pageNo,
          20,stockQueryReq.keyWord,stockQueryReq.stockStatus)
    }

    /**
     * Passes productId unchanged to StockApi, which puts it into the URL path.
     */
    fun loadStockDetail(@Path("productId") productId:String): Observable<BaseResp<ProductStockDetailInfo>> =
        ApiClient.instance.createService(StockApi::class.java).fetchStockDetail(productId)

}

/*
 * Declares the Retrofit endpoints for the paged stock list and for one product's stock detail.
 * Both return RxJava Observables of BaseResp wrappers, and StockRepository builds this interface
 * through ApiClient and calls it.
 */
package com.braranor.stockcenter.data.api

import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface StockApi{

    /**
     * keyWord may be null, and Retrofit leaves a null query parameter out of the URL.
     */
    @GET("v1/ume/pos/app/stock")
    fun fetchStockList(@Query("pageNo") pageNo:Int,@Query("pageSize")pageSize:Int,@Query("keyWord")keyWord:String?,
                       @Query("stockStatus")stockStatus:Int):Observable<BaseResp<StockProductData>>

    @GET("v1/ume/pos/app/stock/{productId}")
    fun fetchStockDetail(@Path("productId") productId:String): Observable<BaseResp<ProductStockDetailInfo>>


}

/*
 * Declares the Retrofit contract for the point-of-sale endpoints covering goods, brands, units,
 * store categories, member categories, members, coupons and orders. GoodsRepository builds a live
 * service from it and calls through to each method one to one. Each method describes a single HTTP
 * request, which Retrofit assembles from the annotations. Results come back as an rx.Observable
 * and reach callers through RxJava subscriptions. Most results are wrapped in BaseResp, but
 * scanPay yields ScanPayRst directly. calcOrderAmount and createOrder take the same CreateOrderReq
 * type, and cancelOrder and getOrder address an order by its number in the path.
 */
package com.braranor.goodscenter.data.api

import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.GetCouponReq
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.goodscenter.data.protocol.AddClassReq
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.data.protocol.BrandInfo
import com.braranor.goodscenter.data.protocol.BrandReq
import com.braranor.goodscenter.data.protocol.CategoryReq
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean
import com.braranor.goodscenter.data.protocol.ClassListBean
import com.braranor.goodscenter.data.protocol.ClassReq
import com.braranor.goodscenter.data.protocol.UnitInfo
import com.braranor.goodscenter.data.protocol.UnitReq
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.data.protocol.ScanPayRst
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Paths without a leading slash are resolved against the base URL's path. The four store-category
 * paths begin with "/", so they resolve from the host root and drop any path in the base URL.
 * getMemberByMobile and scanPay carry full URLs and ignore the base URL entirely. When categoryId,
 * keyWord or categoryName is null, that query parameter is left out rather than sent empty. Path
 * values are percent-encoded, so a "/" in attrIdStr reaches the server as "%2F" ("3/7" becomes
 * "3%2F7"). uploadFile sends the given part as built, so the caller sets its form field name and
 * media type.
 */
interface GoodsApi {

    /**
     * 获取所有商品分类
     * */
    @GET("v1/ume/pos/app/category")
    fun listCategories(): Observable<BaseResp<List<CategoryInfo>>>

    /**
     * 获取所有品牌
     * */
    @GET("v1/ume/pos/app/brand")
    fun listBrands(): Observable<BaseResp<List<BrandInfo>>>

    /**
     * 添加品牌
     * */
    @POST("v1/ume/pos/app/brand")
    fun addBrand(@Body brand: BrandReq): Observable<BaseResp<BrandInfo>>

    /**
     * 修改品牌
     * */
    @PUT("v1/ume/pos/app/brand/{brandId}")
    fun updateBrand(@Path("brandId") brandId: String, @Body brand: BrandReq): Observable<BaseResp<BrandInfo>>


    /**
     * 删除品牌
     * */
    @DELETE("v1/ume/pos/app/brand/{brandId}")
    fun deleteBrand(@Path("brandId") brandId: String): Observable<BaseResp<BrandInfo>>

    /**
     * 获取所有单位
     * */
    @GET("v1/ume/pos/app/unit")
    fun listUnits(): Observable<BaseResp<List<UnitInfo>>>

    /**
     * 添加单位
     * */
    @POST("v1/ume/pos/app/unit")
    fun addUnit(@Body unit: UnitReq): Observable<BaseResp<UnitInfo>>

    /**
     * 修改单位
     * */
    @PUT("v1/ume/pos/app/unit/{unitId}")
    fun updateUnit(@Path("unitId") unitId: String, @Body unit: UnitReq): Observable<BaseResp<UnitInfo>>

    /**
     * 删除单位
     * */
    @DELETE("v1/ume/pos/app/unit/{unitId}")
    fun deleteUnit(@Path("unitId") unitId: String): Observable<BaseResp<UnitInfo>>

    /**
     * 上传文件
     * */
    @Multipart
    @POST("v1/ume/pos/file/upload")
    fun uploadFile(@Part file: MultipartBody.Part): Observable<BaseResp<String>>


    /**
     * 获取商品列表
     * */
    @GET("v1/ume/pos/app/store/goodsList")
    fun listProducts(
        @Query("categoryId") categoryId: String?,
        @Query("keyWord") keyWord: String?,
        @Query("pageNo") pageNo: Int,
        @Query("goodsStatus") goodsStatus: String,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResp<List<ProductInfo>>>


    /**
     * 添加商品
     * */
    @POST("v1/ume/pos/app/store/goods")
    fun addProduct(@Body addProductReq: AddProductReq): Observable<BaseResp<CategoryReq>>
    /**
     * 修改商品
     * */
    @PUT("v1/ume/pos/app/store/goods/{id}")
    fun updateProduct(@Path("id") id: String, @Body addProductReq: AddProductReq): Observable<BaseResp<CategoryReq>>

    /**
     * 删除商品
     * */
    @DELETE("v1/ume/pos/app/store/goods/{id}")
    fun deleteProduct(@Path("id") id: String): Observable<BaseResp<CategoryReq>>

    /**
     * 获取商品
     * */
    @GET("v1/ume/pos/app/store/goods/{id}")
    fun getProduct(@Path("id") id: String): Observable<BaseResp<ProductInfo>>

    /**
     * 根据条码获取商品
     * */
    @GET("v1/ume/pos/app/store/goods/barcode/{code}")
    fun getProductByBarcode(@Path("code") code: String): Observable<BaseResp<ProductInfo>>

    /**
     * 订单提交
     * */
    @POST("v1/ume/pos/app/order/create")
    fun createOrder(@Body createOrderReq: CreateOrderReq): Observable<BaseResp<PlaceOrderInfo>>

    /**
     * 获取会员分类列表
     * */
    @GET("rest/member/product/category/list")
    fun listMemberCategories(
        @Query("category") category: Int,
        @Query("categoryName") categoryName: String?,
        @Query("status") status: Int
    ): Observable<BaseResp<List<ChooseCategoryBean>>>

    /**
     * 获取会员分类
     * */
    @GET("rest/member/product/category/{categoryId}")
    fun getMemberCategory(
        @Path("categoryId") categoryId: Int
    ): Observable<BaseResp<ChooseCategoryBean>>

    /**
     * 获取某商品所有的规格
     * */
    @GET("v1/ume/pos/app/specAttr/{productId}")
    fun listProductSpecs(@Path("productId") productId: String): Observable<BaseResp<List<ProductSpecData>>>

    /**
     * 获取根据spec查询sku
     * */
    @GET("v1/ume/pos/app/specAttr/{productId}/{attrIdStr}")
    fun getSku(@Path("productId") productId: String, @Path("attrIdStr") attrIdStr: String): Observable<BaseResp<SkuInfo>>

    /**
     * 查询店铺分类
     **/
    @GET("/v1/ume/pos/app/store/category")
    fun listStoreClasses(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<BaseResp<ClassListBean>>

    /**
     * 编辑分类
     **/
    @PUT("/v1/ume/pos/app/store/category")
    fun updateStoreClass(@Body request: ClassReq): Observable<BaseResp<ClassListBean>>

    /**
     * 删除分类
     **/
    @DELETE("/v1/ume/pos/app/store/category/{id}")
    fun deleteStoreClass(@Path("id") id: String): Observable<BaseResp<ClassListBean>>

    /**
     * 添加分类
     **/
    @POST("/v1/ume/pos/app/store/firstCategory")
    fun addStoreClass(@Body name: AddClassReq): Observable<BaseResp<ClassListBean>>

    /**
     * 获取会员信息
     * */
    @GET("https://platform.shop.example/public/service/member/getOne")
    fun getMemberByMobile(@Query("mobileNumber") mobileNumber: String): Observable<BaseResp<MemberInfo>>

    /**
     * 获取会员券
     * */
    @POST("public/service/mycoupon/order/usable")
    fun listUsableCoupons(@Body request:GetCouponReq): Observable<BaseResp<ScanMemberCouponRsp>>

    /**
     * 计算订单
     * */
    @POST("v1/ume/pos/app/order/calc/amount")
    fun calcOrderAmount(@Body request: CreateOrderReq): Observable<BaseResp<OrderDetailInfo>>

    /**
     * 取消订单
     * */
    @PUT("v1/ume/pos/app/order/cancel/{orderNo}")
    fun cancelOrder(@Path("orderNo")orderNo:String): Observable<BaseResp<OrderDetailInfo>>

    /**
     * 支付订单
     * */
    @PUT("v1/ume/pos/app/order/pay")
    fun payOrder(@Body payOrderReq:PayOrderReq): Observable<BaseResp<OrderDetailInfo>>

    /**
     * 扫码支付
     * */
    @POST("https://openapi.shop.example/paygate/service/public/scanPay")
    fun scanPay(@Body scanPayReq: ScanPayReq): Observable<ScanPayRst>

    /**
     * 获取订单详情
     * */
    @GET("v1/ume/pos/app/order/{orderNo}")
    fun getOrder(@Path("orderNo") orderNo: String): Observable<BaseResp<OrderDetailInfo>>
}

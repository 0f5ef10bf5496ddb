/*
 * Declares the goods-center operations a caller can request: categories, brands, units, products,
 * specs, SKUs, store classes, file upload, member and coupon lookups, and order placement,
 * preview, payment and lookup. Every operation returns an RxJava 1 Observable, so results and
 * failures reach the caller only through a subscription, not as return values. The interface holds
 * no state and sets no call order; GoodsServiceImpl supplies the behaviour.
 */
package com.braranor.goodscenter.service

import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.GetCouponReq
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.goodscenter.data.protocol.AddClassReq
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.data.protocol.BrandInfo
import com.braranor.goodscenter.data.protocol.BrandReq
import com.braranor.goodscenter.data.protocol.CategoryReq
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean
import com.braranor.goodscenter.data.protocol.ChooseCategoryReq
import com.braranor.goodscenter.data.protocol.ClassListBean
import com.braranor.goodscenter.data.protocol.ClassReq
import com.braranor.goodscenter.data.protocol.UnitInfo
import com.braranor.goodscenter.data.protocol.UnitReq
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.ordercenter.data.protocol.ScanPayReq

import okhttp3.MultipartBody

import rx.Observable

/**
 * Each method yields an rx.Observable; a caller has to subscribe to get the emitted result or the
 * error.
 */
interface GoodsService {

    fun getCategories(): Observable<List<CategoryInfo>>

    fun getBrands(): Observable<List<BrandInfo>>

    /**
     * Brand and unit changes report their outcome only as a Boolean; update and delete take the id
     * as a separate String next to the request body.
     */
    fun addBrand(brand: BrandReq): Observable<Boolean>

    fun updateBrand(brandId: String, brand: BrandReq): Observable<Boolean>

    fun deleteBrand(brandId: String): Observable<Boolean>

    fun getUnits(): Observable<List<UnitInfo>>

    fun addUnit(unit: UnitReq): Observable<Boolean>

    fun updateUnit(unitId: String, unit: UnitReq): Observable<Boolean>

    fun deleteUnit(unitId: String): Observable<Boolean>

    /**
     * Takes an okhttp3 MultipartBody.Part that the caller has already built, and yields a String.
     */
    fun uploadFile(ufile: MultipartBody.Part): Observable<String>

    fun getProductList(productListReq: ProductListReq): Observable<List<ProductInfo>>

    fun addProduct(addProductReq: AddProductReq): Observable<Boolean>

    fun getProductByBarCode(barCode: String): Observable<ProductInfo>

    /**
     * placeOrder and previewOrder accept the same CreateOrderReq type but return different types,
     * PlaceOrderInfo versus OrderDetailInfo.
     */
    fun placeOrder(createOrderReq: CreateOrderReq): Observable<PlaceOrderInfo>

    fun getChooseCategories(chooseCategoryReq: ChooseCategoryReq): Observable<List<ChooseCategoryBean>>

    /**
     * The id here and in getClassById is an Int, while brands, units, products and orders use
     * String ids.
     */
    fun getChooseCategory(id: Int): Observable<ChooseCategoryBean>

    fun updateProduct(id: String, addProductReq: AddProductReq): Observable<CategoryReq>

    fun getCategory(id: String): Observable<CategoryReq>

    fun getProduct(id: String): Observable<ProductInfo>

    fun getProductSpecs(productId: String): Observable<List<ProductSpecData>>

    /**
     * attrIdStr is one String, not a collection, passed alongside the product id.
     */
    fun getSku(productId: String, attrIdStr: String): Observable<SkuInfo>

    fun getClassById(id: Int): Observable<ClassListBean>

    fun getClassList(request: ClassReq): Observable<ClassListBean>

    fun getClassDetail(id: String): Observable<ClassListBean>

    fun addClass(name: AddClassReq): Observable<ClassListBean>

    /**
     * Member lookup is keyed by a phone String, and coupons by a GetCouponReq.
     */
    fun getMemberByPhone(phone: String): Observable<MemberInfo>

    fun getMemberCoupon(request: GetCouponReq): Observable<ScanMemberCouponRsp>

    fun previewOrder(request: CreateOrderReq): Observable<OrderDetailInfo>

    fun getOrderByNo(orderNo: String): Observable<OrderDetailInfo>

    fun payOrder(payOrderReq: PayOrderReq): Observable<OrderDetailInfo>

    /**
     * Returns ScanPayMsg from the order-center protocol, unlike payOrder, which returns
     * OrderDetailInfo.
     */
    fun scanPay(scanPayReq: ScanPayReq): Observable<ScanPayMsg>

    fun getOrderById(orderId: String): Observable<OrderDetailInfo>

}

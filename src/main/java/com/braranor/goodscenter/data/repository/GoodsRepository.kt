/*
 * Gives the goods, brand, unit, store-class, member, coupon and order screens one place to reach
 * the backend, by forwarding each call to a GoodsApi service built from the shared ApiClient. The
 * repository holds no state besides that service object and does not check, cache or transform
 * results, so each method returns exactly what the matching GoodsApi method returns. Most methods
 * pass their arguments through unchanged. Three of them unpack request objects into separate
 * parameters instead, and two of those also add a fixed page size. There is no required call
 * order: each method stands alone, apart from a flow where, for example, an order number from
 * createOrder is later passed to payOrder or cancelOrder.
 */
package com.braranor.goodscenter.data.repository

import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.GetCouponReq
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.goodscenter.data.api.GoodsApi
import com.braranor.goodscenter.data.protocol.AddClassReq
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.data.protocol.BrandReq
import com.braranor.goodscenter.data.protocol.ChooseCategoryReq
import com.braranor.goodscenter.data.protocol.ClassReq
import com.braranor.goodscenter.data.protocol.UnitReq
import com.braranor.ordercenter.data.protocol.ScanPayReq
import okhttp3.MultipartBody

/**
 * Most calls pass their argument objects whole, but listProducts, listMemberCategories and
 * listStoreClasses pass values by position. Their arguments must therefore stay in the same order
 * as GoodsApi's parameters, because swapping two values of the same type would still compile. For
 * example, listProducts with pageNo 3 sends categoryId, keyWord, 3, goodsStatus and then the page
 * size 15. listStoreClasses(3) sends 3 and 20. Null or empty fields in a request object are
 * forwarded as they are, and any failure from the service reaches the caller unchanged.
 */
class GoodsRepository {

    /**
     * The service is created in the constructor, so ApiClient.instance must be usable whenever
     * a GoodsRepository is built. Every instance makes its own GoodsApi from the shared client.
     */
    private val api = ApiClient.instance.createService(GoodsApi::class.java)

    /**
     * 获取所有商品分类
     * */
    fun listCategories() = api.listCategories()

    /**
     * 获取所有品牌
     * */
    fun listBrands() = api.listBrands()

    /**
     * 添加品牌
     * */
    fun addBrand(brand: BrandReq) = api.addBrand(brand)

    /**
     * 修改品牌
     * */
    fun updateBrand(brandId: String, brand: BrandReq) = api.updateBrand(brandId, brand)

    /**
     * 删除品牌
     * */
    fun deleteBrand(brandId: String) = api.deleteBrand(brandId)

    /**
     * 获取所有单位
     * */
    fun listUnits() = api.listUnits()

    /**
     * 添加单位
     * */
    fun addUnit(unit: UnitReq) = api.addUnit(unit)

    /**
     * 修改单位
     * */
    fun updateUnit(unitId: String, unit: UnitReq) = api.updateUnit(unitId, unit)

    /**
     * 删除单位
     * */
    fun deleteUnit(unitId: String) = api.deleteUnit(unitId)

    /**
     * 上传文件
     * */
    fun uploadFile(file: MultipartBody.Part) = api.uploadFile(file)

    /**
     * 获取商品列表，每页15条
     * */
    fun listProducts(productListReq: ProductListReq) = api.listProducts(
        productListReq.categoryId, productListReq.keyWord,
        productListReq.pageNo, productListReq.goodsStatus,
        15
    )

    /**
     * 添加商品
     * */
    fun addProduct(addProductReq: AddProductReq) = api.addProduct(addProductReq)

    /**
     * 修改商品
     * */
    fun updateProduct(id: String, addProductReq: AddProductReq) = api.updateProduct(id, addProductReq)

    /**
     * 删除商品
     * */
    fun deleteProduct(id: String) = api.deleteProduct(id)

    /**
     * 获取商品
     * */
    fun getProduct(id: String) = api.getProduct(id)

    /**
     * 根据条码获取商品
     * */
    fun getProductByBarcode(barCode: String) = api.getProductByBarcode(barCode)

    /**
     * 订单提交
     * */
    fun createOrder(createOrderReq: CreateOrderReq) = api.createOrder(createOrderReq)


    /**
     * 获取会员分类列表
     * */
    fun listMemberCategories(
        chooseCategoryReq: ChooseCategoryReq
    ) = api.listMemberCategories(
        chooseCategoryReq.category, chooseCategoryReq.categoryName,
        chooseCategoryReq.status
    )

    /**
     * 获取会员分类
     * */
    fun getMemberCategory(categoryId: Int) = api.getMemberCategory(categoryId)

    /**
     * 获取商品所有的规格
     * */
    fun listProductSpecs(productId: String) = api.listProductSpecs(productId)

    /**
     * 获取根据spec查询sku
     * */
    fun getSku(productId: String, attrIdStr: String) = api.getSku(productId, attrIdStr)

    /**
     * 查询店铺分类，每页20条
     * */
    fun listStoreClasses(pageNo:Int)=api.listStoreClasses(pageNo,20)

    /**
     * 编辑店铺分类
     * */
    fun updateStoreClass(request: ClassReq) = api.updateStoreClass(request)

    /**
     * 删除店铺分类
     * */
    fun deleteStoreClass(id: String) = api.deleteStoreClass(id)


    /**
     * 添加店铺分类
     * */
    fun addStoreClass(name: AddClassReq) = api.addStoreClass(name)

    /**
     * 查询会员详细信息
     * */
    fun getMemberByMobile(phone: String) = api.getMemberByMobile(phone)


    /**
     * 查询会员券
     * */
    fun listUsableCoupons(request: GetCouponReq) = api.listUsableCoupons(request)

    /**
     * 计算订单
     * */
    fun calcOrderAmount(request: CreateOrderReq) = api.calcOrderAmount(request)

    /**
     * 取消订单
     * */
    fun cancelOrder(orderNo:String)=api.cancelOrder(orderNo)

    /**
     * 支付订单
     * */
    fun payOrder(payOrderReq:PayOrderReq)=api.payOrder(payOrderReq)

    /**
     * 扫码支付
     * */
    fun scanPay(scanPayReq:ScanPayReq)=api.scanPay(scanPayReq)

    /**
     * 获取订单详情
     * */
    fun getOrder(orderId: String)=api.getOrder(orderId)
}

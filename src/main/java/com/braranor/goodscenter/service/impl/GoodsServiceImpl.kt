/*
 * Implements GoodsService by forwarding each call to a GoodsRepository and adapting the Observable
 * the repository returns to the type the interface promises. Every method except scanPay applies
 * either the library's convert extension (imported as unwrapBaseResp) or convertBoolean (imported
 * as unwrapBooleanResp). scanPay instead flat-maps the repository result through the nested
 * ScanPayMapper, which turns the response's return code into either the data emission or a
 * BaseException error. The only shared state is the goodsRepository field, which must be set
 * before any method is called.
 */
package com.braranor.goodscenter.service.impl

import com.braranor.baselibrary.binding.convert as unwrapBaseResp
import com.braranor.baselibrary.binding.convertBoolean as unwrapBooleanResp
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
import com.braranor.baselibrary.rx.BaseException
import com.braranor.goodscenter.data.repository.GoodsRepository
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
import com.braranor.goodscenter.service.GoodsService
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.data.protocol.ScanPayRst

import okhttp3.MultipartBody

import rx.Observable
import rx.functions.Func1

class GoodsServiceImpl : GoodsService {

    /**
     * This has no initializer, so code outside this class must assign it first. Reading it earlier
     * throws UninitializedPropertyAccessException. Each method reads it when it is called and
     * builds the Observable then, not at subscription.
     */
    lateinit var goodsRepository: GoodsRepository

    /**
     * This is the pattern for the one-line methods below: call the repository method, then apply
     * convert to the Observable it returns. This class catches no errors itself, so any failure
     * passes through convert to the subscriber.
     */
    override fun getCategories(): Observable<List<CategoryInfo>> = goodsRepository.listCategories().unwrapBaseResp()

    override fun getBrands(): Observable<List<BrandInfo>> = goodsRepository.listBrands().unwrapBaseResp()

    /**
     * Brand and unit add, update and delete, plus addProduct, use convertBoolean instead of
     * convert. Their Observable<Boolean> comes from that helper, not from logic in this class.
     */
    override fun addBrand(brand: BrandReq): Observable<Boolean> = goodsRepository.addBrand(brand).unwrapBooleanResp()

    override fun updateBrand(brandId: String, brand: BrandReq): Observable<Boolean> =
            goodsRepository.updateBrand(brandId, brand).unwrapBooleanResp()

    override fun deleteBrand(brandId: String): Observable<Boolean> = goodsRepository.deleteBrand(brandId).unwrapBooleanResp()

    override fun getUnits(): Observable<List<UnitInfo>> = goodsRepository.listUnits().unwrapBaseResp()

    override fun addUnit(unit: UnitReq): Observable<Boolean> = goodsRepository.addUnit(unit).unwrapBooleanResp()

    override fun updateUnit(unitId: String, unit: UnitReq): Observable<Boolean> =
            goodsRepository.updateUnit(unitId, unit).unwrapBooleanResp()

    override fun deleteUnit(unitId: String): Observable<Boolean> = goodsRepository.deleteUnit(unitId).unwrapBooleanResp()

    /**
     * The multipart part goes to the repository unchanged; this class builds no request body.
     */
    override fun uploadFile(ufile: MultipartBody.Part): Observable<String> = goodsRepository.uploadFile(ufile).unwrapBaseResp()

    override fun getProductList(productListReq: ProductListReq): Observable<List<ProductInfo>> =
            goodsRepository.listProducts(productListReq).unwrapBaseResp()

    override fun addProduct(addProductReq: AddProductReq): Observable<Boolean> =
            goodsRepository.addProduct(addProductReq).unwrapBooleanResp()

    override fun getProductByBarCode(barCode: String): Observable<ProductInfo> =
            goodsRepository.getProductByBarcode(barCode).unwrapBaseResp()

    /**
     * The interface's placeOrder maps to the repository's createOrder.
     */
    override fun placeOrder(createOrderReq: CreateOrderReq): Observable<PlaceOrderInfo> =
            goodsRepository.createOrder(createOrderReq).unwrapBaseResp()

    /**
     * Forwards to listMemberCategories with the request object unchanged.
     */
    override fun getChooseCategories(chooseCategoryReq: ChooseCategoryReq): Observable<List<ChooseCategoryBean>> =
            goodsRepository.listMemberCategories(chooseCategoryReq).unwrapBaseResp()

    override fun getChooseCategory(id: Int): Observable<ChooseCategoryBean> =  goodsRepository.getMemberCategory(id).unwrapBaseResp()

    override fun updateProduct(id: String, addProductReq: AddProductReq): Observable<CategoryReq> =  goodsRepository.updateProduct(id,addProductReq).unwrapBaseResp()
    override fun getCategory(id: String): Observable<CategoryReq> = goodsRepository.deleteProduct(id).unwrapBaseResp()
    override fun getProduct(id: String): Observable<ProductInfo> = goodsRepository.getProduct(id).unwrapBaseResp()

    override fun getProductSpecs(productId: String): Observable<List<ProductSpecData>> = goodsRepository.listProductSpecs(productId).unwrapBaseResp()
    override fun getSku(productId: String, attrIdStr: String): Observable<SkuInfo> =  goodsRepository.getSku(productId,attrIdStr).unwrapBaseResp()
    override fun getClassById(id: Int): Observable<ClassListBean> = goodsRepository.listStoreClasses(id).unwrapBaseResp()
    override fun getClassList(request: ClassReq): Observable<ClassListBean> = goodsRepository.updateStoreClass(request).unwrapBaseResp()
    override fun getClassDetail(id: String): Observable<ClassListBean> = goodsRepository.deleteStoreClass(id).unwrapBaseResp()
    override fun addClass(name: AddClassReq): Observable<ClassListBean> = goodsRepository.addStoreClass(name).unwrapBaseResp()
    /**
     * The phone String is passed to getMemberByMobile as is, with no formatting or checks here.
     */
    override fun getMemberByPhone(phone: String): Observable<MemberInfo> = goodsRepository.getMemberByMobile(phone).unwrapBaseResp()
    override fun getMemberCoupon(request: GetCouponReq): Observable<ScanMemberCouponRsp> =
            goodsRepository.listUsableCoupons(request).unwrapBaseResp()

    /**
     * This takes the same CreateOrderReq type as placeOrder but routes it to calcOrderAmount and
     * yields an OrderDetailInfo. One request type therefore serves both the preview and the
     * placement.
     */
    override fun previewOrder(request: CreateOrderReq): Observable<OrderDetailInfo> =
            goodsRepository.calcOrderAmount(request).unwrapBaseResp()

    override fun getOrderByNo(orderNo: String): Observable<OrderDetailInfo> =
            goodsRepository.cancelOrder(orderNo).unwrapBaseResp()

    /**
     * The block body behaves the same as the expression-bodied forms above.
     */
    override fun payOrder(payOrderReq: PayOrderReq): Observable<OrderDetailInfo> {
        return goodsRepository.payOrder(payOrderReq).unwrapBaseResp()
    }

    // Return code "0000" means success; any other code is emitted as a BaseException.
    private class ScanPayMapper : Func1<ScanPayRst, Observable<ScanPayMsg>> {
        /**
         * The match uses Kotlin string equality and must be exact: "0000" succeeds, but "0" or "
         * 0000" take the error branch.
         */
        private fun mapScanPayResult(it: ScanPayRst): Observable<ScanPayMsg> {
            return if (it.return_code == "0000") {
                // just emits this single payload and completes, so flatMap merges exactly one item
                // for this response.
                Observable.just(it.data)
            } else {
                // Nothing is emitted here, only onError. The string code becomes the exception's
                // Int code, so "1002" gives 1002 and "0404" gives 404, dropping leading zeros.
                Observable.error(BaseException(it.return_code.toInt(), it.return_message))
            }
        }

        /**
         * This is the Func1 entry point, and flatMap calls it once for each ScanPayRst the
         * repository emits.
         */
        override fun call(t: ScanPayRst): Observable<ScanPayMsg> = mapScanPayResult(t)
    }

    /**
     * ScanPayMapper has no fields, so creating one per call carries no state from one payment to
     * the next.
     */
    override fun scanPay(scanPayReq: ScanPayReq): Observable<ScanPayMsg> {
        // Each ScanPayRst is replaced by the mapper's inner Observable. A BaseException raised
        // there ends the returned stream with that error.
        return goodsRepository.scanPay(scanPayReq).flatMap(ScanPayMapper())
    }

    /**
     * Forwards to the repository's getOrder with the String id unchanged.
     */
    override fun getOrderById(orderId: String): Observable<OrderDetailInfo> =
            goodsRepository.getOrder(orderId).unwrapBaseResp()
}

/*
 * Drives GoodsOrderView from GoodsService. Each public method first runs a gate from BasePresenter
 * and returns early if it is false. Otherwise it subscribes to one service call through the
 * lifecycle-bound execute and passes the emitted value to one view callback. showLoading gates
 * product listing, SKU lookup and barcode scans, and checkNetworkAndHideLoading gates the rest.
 * Only onNext is overridden, so errors and completion are left to BaseSubscriber, which receives
 * the view.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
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
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.GoodsOrderView
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.service.GoodsService
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import javax.inject.Inject

/**
 * The type parameter binds view to GoodsOrderView, so every callback below is checked against that
 * interface.
 */
class GoodsPresenter : BasePresenter<GoodsOrderView>() {

    /**
     * lateinit and field-injected: any method that reaches goodsService before injection has run
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var goodsService : GoodsService

    fun loadCategories() {
        // A false result ends the call before any service request, so the view gets no callback
        // from this method.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // execute ties the subscription to lifecycleProvider; super.onNext runs BaseSubscriber's
        // handling before the tree reaches the view.
        goodsService.getCategories().executeWithLifecycle(object : BaseSubscriber<List<CategoryInfo>>(view){
            override fun onNext(t: List<CategoryInfo>) {
                super.onNext(t)
                view.showCategoryTree(t)
            }
        },lifecycleProvider)
    }
    fun loadProducts(productListReq: ProductListReq) {
        // This method, loadSku and loadProductByBarCode use showLoading instead of the network
        // gate; false likewise skips the request.
        if (!showLoading()) {
            return
        }
        goodsService.getProductList(productListReq).executeWithLifecycle(object : BaseSubscriber<List<ProductInfo>>(view){
            // Unlike every other handler in this class, it does not call super.onNext. Example: a
            // request with keyWord "milk" lands in showSearchResults, and one with a null keyWord
            // lands in showProductResults.
            override fun onNext(t: List<ProductInfo>) {
                // Without a keyword the result is a plain listing, otherwise a search result
                if (productListReq.keyWord.isNullOrEmpty()) {
                    view.showProductResults(t)
                } else {
                    view.showSearchResults(t)
                }
            }
        },lifecycleProvider)
    }
    /**
     * Same getProductSpecs call as loadProductSpecs; only the callback differs, here showSpecList.
     */
    fun loadSkuSpecs(productId: String){
        if(!checkNetworkAndHideLoading()){
            return
        }
        goodsService.getProductSpecs(productId).executeWithLifecycle(object : BaseSubscriber<List<ProductSpecData>>(view){
            override fun onNext(t: List<ProductSpecData>) {
                super.onNext(t)
                view.showSpecList(t)
            }
        },lifecycleProvider)
    }
    /**
     * Delivers to showSpecListForEdit, so the view can tell which of the two spec loaders
     * answered.
     */
    fun loadProductSpecs(productId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        goodsService.getProductSpecs(productId).executeWithLifecycle(
            object : BaseSubscriber<List<ProductSpecData>>(view) {
                override fun onNext(t: List<ProductSpecData>) {
                    super.onNext(t)
                    view.showSpecListForEdit(t)
                }
            },
            lifecycleProvider
        )
    }
    /**
     * productId and attrIdStr go to getSku unchanged; no parsing or validation happens here.
     */
    fun loadSku(productId: String, attrIdStr: String){
        if(!showLoading()){
            return
        }
        goodsService.getSku(productId,attrIdStr).executeWithLifecycle(object : BaseSubscriber<SkuInfo>(view){
            override fun onNext(t: SkuInfo) {
                super.onNext(t)
                view.showSkuDetail(t)
            }
        },lifecycleProvider)
    }
    /**
     * Calls previewOrder, not placeOrder: the OrderDetailInfo result goes to showOrderDetail,
     * while placeOrder below yields a PlaceOrderInfo.
     */
    fun createOrderDetail(request: CreateOrderReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        goodsService.previewOrder(request).executeWithLifecycle(object : BaseSubscriber<OrderDetailInfo>(view){
            override fun onNext(t: OrderDetailInfo) {
                super.onNext(t)
                view.showOrderDetail(t)
            }
        },lifecycleProvider)
    }
    /**
     * The coupon response is passed to showMemberCoupon as returned.
     */
    fun getCoupon(request: GetCouponReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        goodsService.getMemberCoupon(request).executeWithLifecycle(object : BaseSubscriber<ScanMemberCouponRsp>(view){
            override fun onNext(t: ScanMemberCouponRsp) {
                super.onNext(t)
                view.showMemberCoupon(t)
            }
        },lifecycleProvider)
    }
    /**
     * The phone string is forwarded without any format check; the member found goes to showMember.
     */
    fun loadMemberByPhone(phone: String){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        goodsService.getMemberByPhone(phone).executeWithLifecycle(object : BaseSubscriber<MemberInfo>(view){
            override fun onNext(t: MemberInfo) {
                super.onNext(t)
                view.showMember(t)
            }
        },lifecycleProvider)
    }
    /**
     * Takes the same CreateOrderReq type as createOrderDetail, so one request object can be
     * previewed and then placed.
     */
    fun placeOrder(createOrderReq: CreateOrderReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        goodsService.placeOrder(createOrderReq).executeWithLifecycle(object : BaseSubscriber<PlaceOrderInfo>(view){
            override fun onNext(t: PlaceOrderInfo) {
                super.onNext(t)
                view.showPlacedOrder(t)
            }
        },lifecycleProvider)
    }

    /**
     * Paying returns an OrderDetailInfo, which reaches the view through showPaidOrder rather than
     * showOrderDetail.
     */
    fun payOrder(payOrderReq: PayOrderReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        goodsService.payOrder(payOrderReq).executeWithLifecycle(
            object : BaseSubscriber<OrderDetailInfo>(view) {
                override fun onNext(t: OrderDetailInfo) {
                    super.onNext(t)
                    view.showPaidOrder(t)
                }
            },
            lifecycleProvider
        )
    }
    /**
     * Gated by showLoading like loadProducts; the single matching product goes to
     * showScannedProduct.
     */
    fun loadProductByBarCode(barCode: String){
        if(!showLoading()){
            return
        }
        goodsService.getProductByBarCode(barCode).executeWithLifecycle(object : BaseSubscriber<ProductInfo>(view){
            override fun onNext(t: ProductInfo) {
                super.onNext(t)
                view.showScannedProduct(t)
            }
        },lifecycleProvider)
    }
    fun addProduct(addProductReq: AddProductReq){
        if(!checkNetworkAndHideLoading()){
            return
        }
        goodsService.addProduct(addProductReq).executeWithLifecycle(object : BaseSubscriber<Boolean>(view){
            // The emitted Boolean is not inspected, so showAddSuccess runs on any emitted value,
            // true or false.
            override fun onNext(t: Boolean) {
                super.onNext(t)
                view.showAddSuccess()
            }
        },lifecycleProvider)
    }

}

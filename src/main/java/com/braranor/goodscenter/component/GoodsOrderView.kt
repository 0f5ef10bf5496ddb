/*
 * Callbacks that GoodsPresenter calls when its requests succeed. These cover the category tree,
 * listings and searches, specs, SKU detail, order preview, member and coupon lookups, placed and
 * paid orders, barcode scans and product creation. GoodsPresenter calls every method here.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo

interface GoodsOrderView : BaseView {
    /**
     * Gets the same spec data as showSpecList; GoodsPresenter sends it here from loadProductSpecs
     * and sends loadSkuSpecs results to showSpecList.
     */
    fun  showSpecListForEdit(specs: List<ProductSpecData>)
    fun showSearchResults(t: List<ProductInfo>)
    fun showCategoryTree(categories: List<CategoryInfo>)
    fun showSpecList(specs: List<ProductSpecData>)
    fun showSkuDetail(sku: SkuInfo)
    fun showProductResults(products: List<ProductInfo>)
    fun showOrderDetail(order: OrderDetailInfo)
    fun showMemberCoupon(coupon: ScanMemberCouponRsp)
    fun showMember(member: MemberInfo)
    fun showPlacedOrder(order: PlaceOrderInfo)
    fun showPaidOrder(order: OrderDetailInfo)
    fun showAddSuccess()
    fun showScannedProduct(product: ProductInfo)
}

/*
 * Callbacks for a view that receives category and product lists, a product's spec options and one
 * SKU's detail. The last two share their signatures with GoodsOrderView.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface SkuSpecView : BaseView {
    fun showCategoryList(categories: List<CategoryInfo>)

    fun showProductList(products: List<ProductInfo>)

    fun showSkuDetail(sku: SkuInfo)
    fun showSpecList(specs: List<ProductSpecData>)
}

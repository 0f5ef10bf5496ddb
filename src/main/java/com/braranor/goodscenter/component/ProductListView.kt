/*
 * Callbacks for a product list screen: a search hint, plain messages, a product list or single
 * product, an empty state, and categories.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ProductListView : BaseView {
    fun showSearchHint(hint: String)

    fun showMessage(msg: String)
    fun showProducts(products: List<ProductInfo>)
    fun showProduct(product: ProductInfo)
    fun showEmpty()
    fun showCategories(categories: List<CategoryInfo>)
}

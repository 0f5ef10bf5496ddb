/*
 * Product category screen contract: one callback shows a List of CategoryInfo, and the other a
 * List of ProductInfo.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ProductCategoryView  :BaseView{
    fun showCategories(categories : List<CategoryInfo>)
    fun showProducts(products : List<ProductInfo>)
}

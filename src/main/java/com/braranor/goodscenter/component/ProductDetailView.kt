/*
 * Callbacks giving a view a product's name and image URL, plus hideLoading2.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.mvp.view.BaseView

interface ProductDetailView : BaseView {
    fun showProductName(name: String)
    fun showProductImage(url: String)
    fun hideLoading2()
}

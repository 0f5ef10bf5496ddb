/*
 * Callbacks a view implements to receive brands, toggle its brand loading indicator, or show that
 * none exist.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.goodscenter.data.protocol.BrandInfo

interface BrandView : BaseView {
    fun showBrands(brands: List<BrandInfo>)
    fun showBrandLoading()
    fun hideBrandLoading()
    fun showBrandEmpty()
}

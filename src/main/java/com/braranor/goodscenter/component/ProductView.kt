/*
 * Single callback that hands a view one ProductInfo to display.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface ProductView : BaseView {
    fun showProductInfo(product: ProductInfo)
}

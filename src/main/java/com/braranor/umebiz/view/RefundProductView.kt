/*
 * Extends BaseView with a single callback taking a mutable RefundProductBean list.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.RefundProductBean
import com.braranor.baselibrary.mvp.view.BaseView

interface RefundProductView : BaseView {
    fun showRefundProducts(products: MutableList<RefundProductBean>)
}

/*
 * Extends BaseView with a single callback taking DiscountRelatedData.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.DiscountRelatedData
import com.braranor.baselibrary.mvp.view.BaseView

interface DiscountView : BaseView {
    fun showDiscountRelated(data: DiscountRelatedData)
}

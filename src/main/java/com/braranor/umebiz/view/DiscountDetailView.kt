/*
 * Extends BaseView with a single callback taking DiscountDetailData.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.DiscountDetailData
import com.braranor.baselibrary.mvp.view.BaseView

interface DiscountDetailView : BaseView {
    fun showDiscountDetail(data: DiscountDetailData)
}

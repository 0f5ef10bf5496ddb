/*
 * Extends BaseView with a callback for a CateringDiscountInfo list and a no-argument notice after
 * a submit.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface CateringDiscountView : BaseView {
    fun showDiscounts(list: List<CateringDiscountInfo>)
    fun onDiscountSubmitted()
}

/*
 * Extends BaseView with one no-argument callback, onDiscountChanged.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView

interface LoadingView : BaseView {
    fun onDiscountChanged()
}

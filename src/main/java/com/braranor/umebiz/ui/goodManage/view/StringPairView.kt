package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.mvp.view.BaseView

/**
 * Declares a view with two string inputs: a title and message text.
 */
interface StringPairView : BaseView {
    fun showTitle(title: String)
    fun showMessage(text: String)
}

package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.mvp.view.BaseView

/**
 * Declares a view that is given a title and message text.
 */
interface NamePairView : BaseView {
    fun showTitle(title: String)
    fun showMessage(text: String)
}

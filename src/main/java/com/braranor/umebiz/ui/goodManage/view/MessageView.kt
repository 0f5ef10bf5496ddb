/*
 * Declares a view with one call, showToast, which takes a message string.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.mvp.view.BaseView

interface MessageView : BaseView {
    fun showToast(message: String)
}

/*
 * Extends BaseView with one callback that receives a message string.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView

interface MessageView : BaseView {
    fun showMessage(message: String)
}

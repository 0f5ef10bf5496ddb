/*
 * Declares a view that is given a title and a format type, with separate calls for normal and
 * error messages.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.mvp.view.BaseView

interface FormatView : BaseView {
    fun showTitle(title: String)
    fun showFormatType(bean: FormatTypeBean)
    fun showMessage(message: String)
    fun showError(message: String)
}

/*
 * Declares a view whose only input is one format type bean.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.mvp.view.BaseView

interface FormatTypeView : BaseView {
    fun showFormatType(bean: FormatTypeBean)
}

/*
 * Extends BaseView with a mutable PrintInfoVo list callback and a notice after a printer order is
 * deleted.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.mvp.view.BaseView

interface PrintInfoView : BaseView {
    fun showPrintInfos(infos: MutableList<PrintInfoVo>)
    fun onPrinterOrderDeleted()
}

/*
 * Extends BaseView with a mutable PrinterInfoBean list callback and a notice after a printer is
 * saved.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.mvp.view.BaseView

interface PrinterInfoView : BaseView {
    fun showPrinterInfos(infos: MutableList<PrinterInfoBean>)
    fun onPrinterSaved()
}

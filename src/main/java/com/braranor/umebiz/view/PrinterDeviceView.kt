/*
 * Extends BaseView with a mutable PrinterDeviceBean list callback and a notice after a device is
 * deleted.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.PrinterDeviceBean

interface PrinterDeviceView : BaseView {
    fun showPrinterDevices(list: MutableList<PrinterDeviceBean>)
    fun onDeviceDeleted()
}

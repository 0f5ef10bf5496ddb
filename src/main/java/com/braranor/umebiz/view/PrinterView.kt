/*
 * Receives RetailDataPresenter's results: device and print-info lists as read-only Lists, and
 * request outcomes as plain integers.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.PrinterDeviceBean

interface PrinterView : BaseView {
    fun showPrinterDevices(list: List<PrinterDeviceBean>)
    /**
     * RetailDataPresenter passes 1, 3 or 4 here, and showPrintError gets those values or 5.
     */
    fun showPrinterCount(code: Int)
    fun showPrintInfos(infos: List<PrintInfoVo>)
    fun showPrintError(count: Int)
}

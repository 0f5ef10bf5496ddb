/*
 * View callbacks for printing: loading indicators, printer device lists, the connection result and
 * print info lists, plus a menu foods callback.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.PrinterDeviceBean

interface PrintView : BaseView {
    fun hideLoading6()
    fun showLoading13()
    fun showPrinterDevices(the: List<PrinterDeviceBean>)

    /**
     * Reports the printer connection result as a boolean.
     */
    fun setPrinterConnected(result: Boolean)

    fun showPrintInfos(printInfoVos: List<PrintInfoVo>)

    // Optional callback; implementers may ignore it
    fun showMenuFoods(t: MenuFoodsInfo) {}
}

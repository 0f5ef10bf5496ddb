/*
 * Target of PrinterListPresenter, which passes each fetched printer list to showPrinterList.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.mvp.view.BaseView

/**
 * Describe: 打印机列表
 */
interface PrinterView : BaseView {
    fun showPrinterList(list: List<PrinterInfo>)
}

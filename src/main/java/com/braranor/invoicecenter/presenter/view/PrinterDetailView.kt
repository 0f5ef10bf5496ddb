/*
 * Implemented by the screen behind PrinterPresenter; showMessage carries the results of its add,
 * modify and delete calls.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.data.protocol.PrinterDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView

/**
 * Describe: 打印机的详情以及修改
 */
interface PrinterDetailView : BaseView {
    fun showPrinterDetail(printerDetailInfo: PrinterDetailInfo)
    fun showMessage(msg: String)
}

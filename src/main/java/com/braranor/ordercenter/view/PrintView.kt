/*
 * Declares a refresh hook plus callbacks for the print list and the orders already printed. The
 * list items are PrintInfoVo and SimpleOrderInfo from the base library.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.SimpleOrderInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface PrintView : BaseView {

    /**
     * 刷新列表
     */
    fun refreshPrintList()

    /**
     * 展示打印列表
     *
     * @param printList 打印列表
     */
    fun showPrintList(printList: List<PrintInfoVo>)

    /**
     * 展示已打印的订单列表
     *
     * @param printedOrders 已打印的订单列表
     */
    fun showPrintedOrders(printedOrders: List<SimpleOrderInfo>)

}

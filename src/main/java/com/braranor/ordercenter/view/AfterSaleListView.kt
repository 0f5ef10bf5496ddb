/*
 * Declares one callback through which an implementer of BaseView receives a list of after-sale
 * orders.
 */
package com.braranor.ordercenter.view

import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface AfterSaleListView : BaseView {

    /**
     * 展示售后列表
     *
     * @param afterSaleOrders
     */
    fun showAfterSaleList(afterSaleOrders: List<AfterSaleOrderInfo>)

}

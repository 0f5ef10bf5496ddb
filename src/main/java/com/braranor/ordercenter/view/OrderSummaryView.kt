/*
 * Declares one callback that gives an implementer an order detail to show as a summary.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface OrderSummaryView: BaseView {

    fun showOrderSummary(orderDetailInfo: OrderDetailInfo)

}

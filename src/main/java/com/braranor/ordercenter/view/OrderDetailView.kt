/*
 * Declares one callback through which an implementer of BaseView receives a single order detail.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface OrderDetailView : BaseView {

    /**
     * 展示订单详情
     *
     * @param orderDetail 订单详情
     */
    fun showOrderDetail(orderDetail: OrderDetailInfo)

}

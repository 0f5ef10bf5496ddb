/*
 * Declares two list callbacks. showLinkOrders receives plain OrderInfo items, while
 * showLinkOrderList receives LinkOrderInfo items.
 */
package com.braranor.ordercenter.view

import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface LinkOrderListView: BaseView {

    /**
     * 显示订单详情列表
     *
     * @param orderDetail 订单详情
     */
    fun showLinkOrders(orderDetail: List<OrderInfo>)

    /**
     * 显示关联订单列表
     *
     * @param linkOrderList 关联订单列表
     */
    fun showLinkOrderList(linkOrderList: List<LinkOrderInfo>)

}

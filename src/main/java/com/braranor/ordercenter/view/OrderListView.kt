/*
 * Declares callbacks for a single order detail, a list of orders and a list of logistics records,
 * plus a refresh hook that takes no data. All four are abstract and must be implemented.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface OrderListView : BaseView {

    /**
     * 展示订单详情
     *
     * @param orderDetail 订单详情
     */
    fun showOrderDetailItem(orderDetail: OrderDetailInfo)

    /**
     * 展示订单列表
     *
     * @param orderList
     */
    fun showOrderList(orderList: List<OrderInfo>)

    /***
     * 刷新订单列表
     */
    fun refreshOrderList()

    /**
     * 展示物流列表
     *
     * @param logisticsList
     */
    fun showLogisticsList(logisticsList: List<LogisticsInfo>)

}

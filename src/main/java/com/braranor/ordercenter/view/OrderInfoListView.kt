/*
 * Declares three list callbacks, one each for ordinary orders, after-sale orders and linked
 * orders. Each takes a plain List of its own item type, and none has a default body.
 */
package com.braranor.ordercenter.view

import com.braranor.ordercenter.data.protocol.AfterSaleOrderInfo
import com.braranor.ordercenter.data.protocol.LinkOrderInfo
import com.braranor.ordercenter.data.protocol.OrderInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface OrderInfoListView : BaseView {

    /**
     * 展示订单列表
     *
     * @param orderInfoList 订单列表
     */
    fun showOrderInfos(orderInfoList: List<OrderInfo>)

    /**
     * 展示售后订单列表
     *
     * @param orderInfoList 售后订单列表
     */
    fun showAfterSaleOrders(orderInfoList: List<AfterSaleOrderInfo>)

    /**
     * 展示关联订单列表
     *
     * @param linkOrderInfoList
     */
    fun showLinkOrderInfos(linkOrderInfoList: List<LinkOrderInfo>)

}

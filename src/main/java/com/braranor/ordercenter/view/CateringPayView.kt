package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.OrderInfoData
import com.braranor.baselibrary.mvp.view.BaseView

/**
 * The loading, order-detail and refresh callbacks have empty default bodies. Calling them on a
 * view that does not override them does nothing.
 */
interface CateringPayView : BaseView {

    /**
     * 展示餐饮加载动画
     *
     */
    fun showCateringLoading() {}

    /**
     * 隐藏餐饮加载动画
     *
     */
    fun hideCateringLoading() {}


    /**
     * 展示餐饮订单详情
     *
     * @param cateringOrderDetailInfo
     */
    fun showCateringOrderInfo(cateringOrderDetailInfo: CateringOrderDetailInfo) {}

    /**
     * 展示标签列表
     *
     * @param labelList
     */
    fun showCardQrcodes(labelList: ListData<CardQrcodeInfo>)

    /**
     * 展示订单信息
     *
     * @param orderInfo
     */
    fun showOrderInfo(orderInfo: OrderInfoData)

    /**
     * 刷新列表
     *
     */
    fun refreshCateringOrder() {}

    /**
     * 展示订单更新信息
     *
     * @param orderInfo
     */
    fun showOrderInfoUpdate(orderInfo: OrderInfoData)

    /**
     * Does nothing by default; an implementer that ends a payment overrides it.
     */
    fun finishCateringPay() {}
}

/*
 * Carries the inputs for an order calculation. The goods and discount lists start empty and are
 * filled in place, and isFirstEat defaults to "1", meaning first visit.
 */
package com.braranor.ordercenter.data.protocol

import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo

/**
 * Built with no arguments, so nullable user, table and seat stay null unless set.
 */
class CalcuteOrderReq {
    /**
     * 门店id
     */
    var merId = ""

    /**
     * 品牌id
     */
    var braId = ""

    /**
     * 用户id app登录用户id
     */
    var userId: String? = null

    /**
     * 商家识别码
     */
    var operatorCode = ""

    /**
     * 餐桌code
     */
    var tableCode: String? = null

    /**
     * 座位号
     */
    var seatNum: String? = null

    /**
     * 是否是首次就餐
     * 1是  2 否
     */
    var isFirstEat = "1"

    /**
     * 商品数量
     */
    var orderItemList: MutableList<CateringGoodInfo> = mutableListOf()

    /**
     * 优惠
     */
    var discountList: MutableList<CateringDiscountInfo> = mutableListOf()
}

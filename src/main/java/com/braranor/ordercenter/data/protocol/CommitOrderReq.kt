/*
 * Collects the data for submitting an order. The constructor takes the original amount and four
 * dining details, and every other flag is set afterwards through mutable properties with defaults.
 */
package com.braranor.ordercenter.data.protocol

import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo

/**
 * @类描述: 提交订单数据
 *
 */
class CommitOrderReq(
    // 订单原价
    var orderAmount:Double,
    // 就餐方式1堂食、2外带
    diningWay:String,
    seatNum:String,
    tableCode:String,
    orderRemark:String
){
    /**
     * Null until a caller assigns them, since no constructor argument fills them.
     */
    var orderId:String? = null
    var orderMenuNumber:String? = null
    // 是否启用折扣：1是，0否。默认0否，前端控制修改是否传1
    var isDiscountSrv = 0
    // 是否修改订单：1是，0否。默认是0，前端控制
    var isOrderUpdate = 0
    // 是否返回分单菜品：默认1是，0 否
    var isReturnDetail = 1
    /**
     * 用户名称
     */
    var comsumerName = ""

    /**
     * 用户联系电话
     */
    var comsumerPhone = ""

    /**
     * 是否是首次就餐
     * 1是
     * 2 否
     */
    var isFirstEat = "1"

    /**
     * 商家识别码
     */
    var operatorCode = ""

    /**
     * 不推送到打印机
     * 0是
     * 1否
     */
    var noPushPrint = 1

    /**
     * c扫b必传  用户code
     */
    var buyerCode = ""

    /**
     * 商品信息
     */
    var orderItemList: MutableList<CateringGoodInfo> = mutableListOf()

    /**
     * 折扣信息
     */
    var discountList: MutableList<CateringDiscountInfo> = mutableListOf()

    /**
     * The constructor's non-null strings are copied into nullable properties. They must be given
     * at creation but can be set to null afterwards.
     */
    var diningWay:String? = diningWay
    var seatNum:String? = seatNum
    var tableCode:String? = tableCode
    var orderRemark:String? = orderRemark
}

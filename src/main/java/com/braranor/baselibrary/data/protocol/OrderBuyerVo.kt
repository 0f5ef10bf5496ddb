package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * 订单购人信息
 */
data class OrderBuyerVo(
    var buyerAccount: String,//购买者账号
    var cityArea: String?=null,//购买者地区名称
    var cityAreaCode: String,//购买者地区code
    var orderId: String,//订单id
    var receiveAddress: String? = null,//收货地址
    var receiveName: String? = null,//收件人
    var receivePhone: String? = null,//收件人电话
    var sevenElevenStoreId:Int? = 0//	7-11取货门店id
):Serializable

package com.braranor.baselibrary.data.beans

/**
 * 支付订单请求参数实体类
 */
class PayOrderReq(
    channelCode: String,
    channelMoney: Double,
    channelName: String?,
    orderNo: String
) {
    /**"channelCode": "0",
    "channelMoney": 12,
    "channelName": "现金",
    "orderNo": "FA20181212110001",
    "payNo": "11111111111111111",
    "payRemark": "0",
    "channelChange": 0,

     */
    var channelCode //0现金1银联2微信3支付宝5兑换券
            : String? = null
    /**
     * Expected to have at most two decimals, but a Double cannot hold most such amounts exactly.
     */
    var channelMoney //1对2个小数点
            = 0.0
    var channelName: String? = null
    var orderNo: String? = null
    var payNo: String? = null
    var payRemark //付款其他参数  0 普通0 花呗分期 1不足转营业外收入2超找零转营业外收入
            : String? = null
    var channelChange //找零金额
            = 0.0
    var cardNo //弹出的折扣卡相关
            : String? = null

    /**
     * The constructor arguments go into mutable properties; payNo, payRemark, channelChange and
     * cardNo keep their defaults until set.
     */
    init {
        this.channelCode = channelCode
        this.channelMoney = channelMoney
        this.channelName = channelName
        this.orderNo = orderNo
    }

}

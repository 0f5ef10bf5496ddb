package com.braranor.baselibrary.data.protocol

/**
 * payMoney defaults to 0.0; payWay and payWayName start null.
 */
class PayDetail{
    /**
     * 付款方式 6 银行卡 8 微信 9 支付宝
     */
    var payWay:String?=null
    /**
     * 自定义支付方式名称
     */
    var payWayName:String ?=null
    /**
     * 付款金额
     */
    var payMoney = 0.00
}

package com.braranor.ordercenter.data.protocol

/**
 * 描述：下单信息
 */
data class PlaceOrderInfo(
        var orderNo: String,
        var orderPayAmt: Double
)

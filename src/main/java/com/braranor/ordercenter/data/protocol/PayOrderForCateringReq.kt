/*
 * Builds a catering order payment request; the second constructor also sets amount and pay way,
 * leaving cardNo and payOrderId null.
 */
package com.braranor.ordercenter.data.protocol

class PayOrderForCateringReq(var orderId: String) {
    var payAmount: String = ""
    var payWay: String = ""
    var cardNo: String? = null
    var payOrderId: String? = null
    var isReturnDetail: Int = 1
    var operatorCode: String = ""

    constructor(orderId: String, payAmount: String, payWay: String) : this(orderId) {
        this.payAmount = payAmount
        this.payWay = payWay
    }
}

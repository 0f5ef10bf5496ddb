/*
 * Names a payment method and its channel; the one-argument constructor leaves payChannel at its
 * default value.
 */
package com.braranor.baselibrary.data.beans

//支付方式
class PayWayBean {
    constructor(payName: String) {
        this.payName = payName
    }

    constructor(payName: String, payChannel: String) {
        this.payName = payName
        this.payChannel = payChannel
    }
    var payName = "" //名称
    var payChannel = "defined" //Main支付 + Assist 配置支付
}

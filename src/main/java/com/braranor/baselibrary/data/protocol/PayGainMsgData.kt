/*
 * Wraps one card-read result; data stays null until card details are set.
 */
package com.braranor.baselibrary.data.protocol

class PayGainMsgData {
    /**
     * 此次交易的流水号（初始化为空）
     */
    var code: String = ""
    /**
     * 交易结果提示。 正常为“获取到信息，可以进行下一步支付操作”
     */
    var msg: String = ""
    /**
     * 获取银行卡信息
     */
    var data: PayGainMsgInfo? = null
}

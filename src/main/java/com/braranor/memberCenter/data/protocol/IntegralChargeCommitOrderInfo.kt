/*
 * Serializable integral charge order result; each field defaults to empty or zero.
 */
package com.braranor.memberCenter.data.protocol

import java.io.Serializable

data class IntegralChargeCommitOrderInfo(
        var orderNo: String = "",
        var qrcodeUrl: String = "",
        var amount: Double=0.00
) : Serializable {
}//orderNo 订单编号
//qrcodeUrl //二维码路径
//amount//付款金额

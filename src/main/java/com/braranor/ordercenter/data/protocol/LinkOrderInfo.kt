package com.braranor.ordercenter.data.protocol

/**
 * One row of the linked (payment channel) order list; txnTime is yyyyMMddHHmmss, txnAmt in cents.
 */
data class LinkOrderInfo(
    var txnNo: String = "",
    var txnTypeDesc: String = "",
    var txnStatusMsg: String = "",
    var txnAmt: Long = 0,
    var chnName: String = "",
    var txnTime: String = ""
)

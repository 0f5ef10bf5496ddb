/*
 * Carries one link order's details, with a default for each property so no arguments are required.
 */
package com.braranor.baselibrary.data.protocol

/**
 * Id and name fields may be null, while the other text fields default to empty.
 */
data class LinkOrderDetailInfo(
    var braId: String? = null,
    var braName: String? = null,
    var cardNoDisplay: String? = null,
    var linkName: String = "",
    var linkRemark: String = "",
    var merId: String? = null,
    var merName: String? = null,
    var orderStatus: String = "",
    var orderTime: String = "",
    var payChannelName: String = "",
    var payMoney: Double = 0.0,
    var payRemark: String = "",
    var txnNo: String = "",
)

package com.braranor.usercenter.data.protocol

/**
 * Status of the shop's online-payment application ("0" none, "4" rejected, ...) and its text.
 */
data class ProcessInfo(
    var paymentApplyStatus: String = "-1",
    var paymentApplyStatusDesc: String = ""
)
